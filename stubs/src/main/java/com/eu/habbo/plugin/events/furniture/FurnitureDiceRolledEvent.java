// Stand-in for the emulator: fired when a user rolls a dice; the handlers may change the result.
package com.eu.habbo.plugin.events.furniture;

import com.eu.habbo.habbohotel.users.Habbo;
import com.eu.habbo.habbohotel.users.HabboItem;
import com.eu.habbo.plugin.Event;

public class FurnitureDiceRolledEvent extends Event {
    public final HabboItem furniture;
    public final Habbo habbo;
    public int result;

    public FurnitureDiceRolledEvent(HabboItem furniture, Habbo habbo, int result) {
        this.furniture = furniture;
        this.habbo = habbo;
        this.result = result;
    }
}
