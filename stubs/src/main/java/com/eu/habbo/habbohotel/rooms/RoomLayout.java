// Stand-in for the emulator: a room's tiles, from its heightmap (rows split by \r, x blocked, a digit walkable).
package com.eu.habbo.habbohotel.rooms;

import java.util.ArrayList;
import java.util.List;

public class RoomLayout {
    private final List<RoomTile[]> rows = new ArrayList<>();

    public RoomLayout(String heightmap) {
        String[] lines = heightmap.replace("\n", "").split("\r");
        for (int y = 0; y < lines.length; y++) {
            RoomTile[] row = new RoomTile[lines[y].length()];
            for (int x = 0; x < row.length; x++) {
                // Only a digit counts as walkable here, unlike the emulator, which also reads
                // letters as taller heights in base 36 and blocks only x.
                row[x] = new RoomTile(x, y, Character.isDigit(lines[y].charAt(x)));
            }
            this.rows.add(row);
        }
    }

    /**
     * Returns null outside the heightmap.
     */
    public RoomTile getTile(int x, int y) {
        if (y < 0 || y >= this.rows.size() || x < 0 || x >= this.rows.get(y).length) {
            return null;
        }
        return this.rows.get(y)[x];
    }

    public RoomTile getTileInFront(RoomTile tile, int rotation) {
        RoomUserRotation direction = RoomUserRotation.values()[rotation];
        return this.getTile(tile.x + direction.dx, tile.y + direction.dy);
    }

    public List<RoomTile> getTilesAround(RoomTile tile) {
        List<RoomTile> tiles = new ArrayList<>();
        for (RoomUserRotation direction : RoomUserRotation.values()) {
            RoomTile around = this.getTile(tile.x + direction.dx, tile.y + direction.dy);
            if (around != null) {
                tiles.add(around);
            }
        }
        return tiles;
    }

    public RoomTile getFirstWalkableTile() {
        for (RoomTile[] row : this.rows) {
            for (RoomTile tile : row) {
                if (tile.isWalkable()) {
                    return tile;
                }
            }
        }
        return null;
    }

    public static boolean tilesAdjecent(RoomTile one, RoomTile two) {
        return one != null && two != null && Math.abs(one.x - two.x) <= 1 && Math.abs(one.y - two.y) <= 1;
    }
}
