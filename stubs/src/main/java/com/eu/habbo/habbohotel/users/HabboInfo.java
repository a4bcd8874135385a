// Stand-in for the emulator: a user's row of the users table, its currencies and its room.
package com.eu.habbo.habbohotel.users;

import com.eu.habbo.habbohotel.rooms.Room;

import gnu.trove.map.hash.TIntIntHashMap;

import java.sql.ResultSet;
import java.sql.SQLException;

public class HabboInfo {
    private final int id;
    private final String username;
    private final TIntIntHashMap currencies = new TIntIntHashMap();
    private int credits;
    private Room currentRoom;

    /**
     * This stub reads only id, username and credits, and the currencies stay empty until
     * HabboManager.login adds each users_currency row.
     */
    public HabboInfo(ResultSet set) throws SQLException {
        this.id = set.getInt("id");
        this.username = set.getString("username");
        this.credits = set.getInt("credits");
    }

    public int getId() {
        return this.id;
    }

    public String getUsername() {
        return this.username;
    }

    public int getCredits() {
        return this.credits;
    }

    public void addCredits(int amount) {
        this.credits += amount;
    }

    public int getCurrencyAmount(int type) {
        return this.currencies.get(type);
    }

    public void addCurrencyAmount(int type, int amount) {
        this.currencies.adjustOrPutValue(type, amount, amount);
    }

    public Room getCurrentRoom() {
        return this.currentRoom;
    }

    public void setCurrentRoom(Room currentRoom) {
        this.currentRoom = currentRoom;
    }
}
