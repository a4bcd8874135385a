// Stand-in for the emulator: a bot standing in a room, made from a row of the bots table.
package com.eu.habbo.habbohotel.bots;

import com.eu.habbo.habbohotel.rooms.Room;
import com.eu.habbo.habbohotel.rooms.RoomChatMessage;
import com.eu.habbo.habbohotel.rooms.RoomUnit;
import com.eu.habbo.habbohotel.users.Habbo;

import java.sql.ResultSet;
import java.sql.SQLException;

public class Bot {
    private final int id;
    private final String name;
    private final int x;
    private final int y;
    private final RoomUnit roomUnit = new RoomUnit(null);
    private Room room;

    public Bot(ResultSet set) throws SQLException {
        this.id = set.getInt("id");
        this.name = set.getString("name");
        this.x = set.getInt("x");
        this.y = set.getInt("y");
    }

    public Bot(Bot bot) {
        this.id = bot.id;
        this.name = bot.name;
        this.x = bot.x;
        this.y = bot.y;
    }

    public int getId() {
        return this.id;
    }

    public RoomUnit getRoomUnit() {
        return this.roomUnit;
    }

    /**
     * Places the bot on its tile of the room.
     */
    public void setRoom(Room room) {
        this.room = room;
        this.roomUnit.setCurrentLocation(room.getLayout().getTile(this.x, this.y));
    }

    public void talk(String message) {
        this.room.send(this.name + " talks: " + message);
    }

    public void whisper(String message, Habbo habbo) {
        habbo.getClient().send(this.name + " whispers: " + message);
    }

    public void onUserSay(RoomChatMessage message) {
    }

    public void onUserEnter(Habbo habbo) {
    }
}
