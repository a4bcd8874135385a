// Stand-in for the emulator: a piece of furniture in a room, from a row of the items table.
package com.eu.habbo.habbohotel.users;

import com.eu.habbo.habbohotel.gameclients.GameClient;
import com.eu.habbo.habbohotel.items.Item;
import com.eu.habbo.habbohotel.rooms.Room;

import java.sql.ResultSet;
import java.sql.SQLException;

public abstract class HabboItem {
    private final int id;
    private final Item baseItem;
    private final int x;
    private final int y;
    private String extradata;

    public HabboItem(ResultSet set, Item baseItem) throws SQLException {
        this.id = set.getInt("id");
        this.baseItem = baseItem;
        this.x = set.getInt("x");
        this.y = set.getInt("y");
        this.extradata = set.getString("extra_data");
    }

    /**
     * This stub ignores userId, limitedStack and limitedSells, so the item has no owner or limited
     * numbers, unlike the emulator's class, which stores them.
     */
    public HabboItem(int id, int userId, Item item, String extradata, int limitedStack, int limitedSells) {
        this.id = id;
        this.baseItem = item;
        this.x = 0;
        this.y = 0;
        this.extradata = extradata;
    }

    public int getId() {
        return this.id;
    }

    public Item getBaseItem() {
        return this.baseItem;
    }

    public int getX() {
        return this.x;
    }

    public int getY() {
        return this.y;
    }

    public String getExtradata() {
        return this.extradata;
    }

    public void setExtradata(String extradata) {
        this.extradata = extradata;
    }

    /**
     * Marks the item to be saved; the stand-in keeps items in memory only.
     */
    public void needsUpdate(boolean needsUpdate) {
    }

    /**
     * This stub gives a fixed true, so any user may toggle, while the emulator's class checks the
     * user's rights in the room.
     */
    public boolean canToggle(Habbo habbo, Room room) {
        return true;
    }

    public boolean allowWiredResetState() {
        return false;
    }

    public boolean isUsable() {
        return false;
    }

    public abstract void onClick(GameClient client, Room room, Object[] objects) throws Exception;
}
