// Stand-in for the emulator: fired when a user has entered a room.
package com.eu.habbo.plugin.events.users;

import com.eu.habbo.habbohotel.rooms.Room;
import com.eu.habbo.habbohotel.users.Habbo;

public class UserEnterRoomEvent extends UserEvent {
    public final Room room;

    public UserEnterRoomEvent(Habbo habbo, Room room) {
        super(habbo);
        this.room = room;
    }
}
