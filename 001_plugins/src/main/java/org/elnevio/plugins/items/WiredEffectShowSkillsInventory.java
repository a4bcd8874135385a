/*
 * Runs the :inventory command for whoever set off the wired effect. It finds the room's user whose
 * room unit is the triggering one and hands that user's client to a new InventoryCommand.
 */
package org.elnevio.plugins.items;

import com.eu.habbo.habbohotel.items.Item;
import com.eu.habbo.habbohotel.items.interactions.InteractionWiredEffect;
import com.eu.habbo.habbohotel.rooms.Room;
import com.eu.habbo.habbohotel.rooms.RoomUnit;
import com.eu.habbo.habbohotel.users.Habbo;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.elnevio.plugins.commands.InventoryCommand;

/**
 * Wired effect that shows the user who sets it off the same skills inventory as :inventory.
 */
public class WiredEffectShowSkillsInventory extends InteractionWiredEffect {

    public WiredEffectShowSkillsInventory(ResultSet set, Item baseItem) throws SQLException {
        super(set, baseItem);
    }

    public WiredEffectShowSkillsInventory(int id, int userId, Item item, String extradata, int limitedStack, int limitedSells) {
        super(id, userId, item, extradata, limitedStack, limitedSells);
    }

    @Override
    public void execute(RoomUnit roomUnit, Room room, Object[] stuff) throws Exception {
        for (Habbo habbo : room.getHabbos()) {
            // The units are compared by identity, so only the user who owns the triggering unit
            // gets the inventory, not everyone in the room.
            if (habbo.getRoomUnit() == roomUnit) {
                // A new command is built on each run and given an empty argument list, as if the
                // user had typed :inventory with nothing after it.
                new InventoryCommand("cmd_inventory", new String[0]).handle(habbo.getClient(), new String[0]);
            }
        }
    }
}
