/*
 * Chat command that resets the caller's running dice total. When given no arguments in a room, it
 * also sets every open dice back to "0" and shouts a confirmation.
 */
package org.elnevio.plugins.commands;

import com.eu.habbo.Emulator;
import com.eu.habbo.habbohotel.commands.Command;
import com.eu.habbo.habbohotel.gameclients.GameClient;
import com.eu.habbo.habbohotel.items.interactions.InteractionDice;
import com.eu.habbo.habbohotel.rooms.Room;
import com.eu.habbo.habbohotel.rooms.RoomChatMessageBubbles;
import com.eu.habbo.habbohotel.users.HabboItem;

import org.elnevio.plugins.Rigging;

public class CloseAllDiceCommand extends Command {
    public CloseAllDiceCommand(String permission, String[] keys) {
        super(permission, keys);
    }

    public CloseAllDiceCommand() {
        // This constructor uses the closed-message text key as both permission and alias.
        super("dice.cmd_closealldice.closed", new String[]{"dice.cmd_closealldice.closed"});
    }

    @Override
    public boolean handle(GameClient gameClient, String[] args) throws Exception {
        // Resets counter
        gameClient.getHabbo().getHabboStats().cache.put(Rigging.DICE_COUNTER_KEY, 0);

        Room room = gameClient.getHabbo().getHabboInfo().getCurrentRoom();
        if (room == null)
            return true;

        int count = 0;
        // A single element means no arguments were given; with arguments, only the counter reset
        // above takes effect.
        if (args.length == 1) {
            // Close all dice when the command is given without arguments
            for (HabboItem item : room.getFloorItems()) {
                if (item instanceof InteractionDice) {
                    // Dice with extradata "0" are already closed and are left untouched.
                    if (!item.getExtradata().equalsIgnoreCase("0")) {
                        this.closeDice(item, room);
                        count++;
                    }
                }
            }

            gameClient.getHabbo().shout(Emulator.getTexts().getValue("dice.cmd_closealldice.closed"), RoomChatMessageBubbles.ALERT);
        }

        return true;
    }

    private void closeDice(HabboItem item, Room room) {
        item.setExtradata("0");
        // Flags the item as changed; updateItem then pushes its new state to the room.
        item.needsUpdate(true);
        room.updateItem(item);
    }
}
