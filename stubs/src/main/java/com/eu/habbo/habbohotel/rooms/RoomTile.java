// Stand-in for the emulator: one tile of a room's heightmap.
package com.eu.habbo.habbohotel.rooms;

public class RoomTile {
    public final int x;
    public final int y;
    private final boolean walkable;

    public RoomTile(int x, int y, boolean walkable) {
        this.x = x;
        this.y = y;
        this.walkable = walkable;
    }

    public boolean isWalkable() {
        return this.walkable;
    }

    public double distance(RoomTile tile) {
        return Math.hypot(this.x - tile.x, this.y - tile.y);
    }
}
