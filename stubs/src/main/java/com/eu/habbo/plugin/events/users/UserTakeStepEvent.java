// Stand-in for the emulator: fired for each step a user takes.
package com.eu.habbo.plugin.events.users;

import com.eu.habbo.habbohotel.users.Habbo;

public class UserTakeStepEvent extends UserEvent {
    public UserTakeStepEvent(Habbo habbo) {
        super(habbo);
    }
}
