// Stand-in for the emulator: loads a room, its items and its bots when it is first entered.
package com.eu.habbo.habbohotel.rooms;

import com.eu.habbo.Emulator;
import com.eu.habbo.habbohotel.bots.BotManager;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.Map;

public class RoomManager {
    private final Map<Integer, Room> rooms = new HashMap<>();

    public Room loadRoom(int id) throws Exception {
        if (this.rooms.containsKey(id)) {
            return this.rooms.get(id);
        }

        try (Connection connection = Emulator.getDatabase().getDataSource().getConnection();
             PreparedStatement roomStatement = connection.prepareStatement("SELECT * FROM `rooms` WHERE `id` = ?");
             PreparedStatement itemStatement = connection.prepareStatement("SELECT `items`.*, `interaction_type`, `interaction_modes_count` FROM `items` JOIN `items_base` ON `items_base`.`id` = `items`.`item_id` WHERE `room_id` = ?");
             PreparedStatement botStatement = connection.prepareStatement("SELECT * FROM `bots` WHERE `room_id` = ?")) {
            roomStatement.setInt(1, id);
            itemStatement.setInt(1, id);
            botStatement.setInt(1, id);

            Room room;
            try (ResultSet set = roomStatement.executeQuery()) {
                // An unknown room id throws here, where the emulator's loadRoom gives null.
                if (!set.next()) {
                    throw new IllegalArgumentException("no room " + id);
                }
                room = new Room(set);
            }
            try (ResultSet set = itemStatement.executeQuery()) {
                while (set.next()) {
                    room.getFloorItems().add(Emulator.getGameEnvironment().getItemManager().loadHabboItem(set));
                }
            }
            try (ResultSet set = botStatement.executeQuery()) {
                while (set.next()) {
                    room.addBot(BotManager.createBot(set));
                }
            }
            this.rooms.put(id, room);
            return room;
        }
    }
}
