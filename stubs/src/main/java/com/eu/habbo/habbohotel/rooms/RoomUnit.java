// Stand-in for the emulator: where a user or bot stands in a room and which way it faces.
package com.eu.habbo.habbohotel.rooms;

import com.eu.habbo.Emulator;
import com.eu.habbo.habbohotel.users.Habbo;

public class RoomUnit {
    private final Habbo habbo;
    private RoomTile currentLocation;
    private RoomUserRotation bodyRotation = RoomUserRotation.SOUTH;

    /**
     * The habbo is null for a bot's unit.
     */
    public RoomUnit(Habbo habbo) {
        this.habbo = habbo;
    }

    public RoomTile getCurrentLocation() {
        return this.currentLocation;
    }

    public void setCurrentLocation(RoomTile currentLocation) {
        this.currentLocation = currentLocation;
    }

    public RoomUserRotation getBodyRotation() {
        return this.bodyRotation;
    }

    public void setBodyRotation(RoomUserRotation bodyRotation) {
        this.bodyRotation = bodyRotation;
    }

    /**
     * Walks the user to the tile a moment later: walking takes time.
     */
    public void setGoalLocation(RoomTile goal) {
        Emulator.getThreading().run(() -> this.habbo.getHabboInfo().getCurrentRoom().walk(this.habbo, goal), 500);
    }
}
