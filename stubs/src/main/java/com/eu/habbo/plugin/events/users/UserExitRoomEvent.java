// Stand-in for the emulator: fired when a user has left a room.
package com.eu.habbo.plugin.events.users;

import com.eu.habbo.habbohotel.users.Habbo;

public class UserExitRoomEvent extends UserEvent {
    public UserExitRoomEvent(Habbo habbo) {
        super(habbo);
    }
}
