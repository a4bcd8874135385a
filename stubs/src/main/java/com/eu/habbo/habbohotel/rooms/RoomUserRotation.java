// Stand-in for the emulator: the eight directions a unit can face, clockwise from north.
package com.eu.habbo.habbohotel.rooms;

public enum RoomUserRotation {
    NORTH(0, -1), NORTH_EAST(1, -1), EAST(1, 0), SOUTH_EAST(1, 1), SOUTH(0, 1), SOUTH_WEST(-1, 1), WEST(-1, 0), NORTH_WEST(-1, -1);

    public final int dx;
    public final int dy;

    RoomUserRotation(int dx, int dy) {
        this.dx = dx;
        this.dy = dy;
    }

    public int getValue() {
        return this.ordinal();
    }

    /**
     * The direction of a step of (dx, dy), each -1, 0 or 1.
     */
    public static RoomUserRotation of(int dx, int dy) {
        for (RoomUserRotation rotation : values()) {
            if (rotation.dx == dx && rotation.dy == dy) {
                return rotation;
            }
        }
        return NORTH;
    }
}
