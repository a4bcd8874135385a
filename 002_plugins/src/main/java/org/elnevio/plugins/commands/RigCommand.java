/*
 * Handles :rig. It reads the username and number from the arguments and answers bad input with a
 * whisper. Otherwise it stores the number in the target user's stats cache under
 * Rigging.RIGGING_KEY for the dice code to read. Every path returns true, so the command counts as
 * handled even when refused.
 */
package org.elnevio.plugins.commands;

import com.eu.habbo.Emulator;
import com.eu.habbo.habbohotel.commands.Command;
import com.eu.habbo.habbohotel.gameclients.GameClient;
import com.eu.habbo.habbohotel.rooms.RoomChatMessageBubbles;
import com.eu.habbo.habbohotel.users.Habbo;

import org.elnevio.plugins.Rigging;

/**
 * :rig <username> <1-6> makes the named online user's next dice roll give that number.
 */
public class RigCommand extends Command {
    public RigCommand(String permission, String[] keys) {
        super(permission, keys);
    }

    @Override
    public boolean handle(GameClient gameClient, String[] args) throws Exception {
        int number = 0;
        // args[0] is the command word, so a full call needs three entries. With fewer, number
        // stays 0 and fails the range check below.
        if (args.length >= 3) {
            try {
                // A non-numeric value is swallowed and also leaves 0; for example, ':rig alice
                // five' gets the wrong-parameters whisper.
                number = Integer.parseInt(args[2]);
            } catch (NumberFormatException ignored) {
            }
        }

        // Missing words, or a number that is not 1 to 6
        if (number < 1 || number > 6) {
            gameClient.getHabbo().whisper(Emulator.getTexts().getValue("rigging.cmd_rig.wrong"), RoomChatMessageBubbles.ALERT);
            return true;
        }

        // Only online users are found. For an unknown or offline name, the whisper shows the name
        // as typed.
        Habbo habbo = Emulator.getGameEnvironment().getHabboManager().getHabbo(args[1]);
        if (habbo == null) {
            gameClient.getHabbo().whisper(Emulator.getTexts().getValue("rigging.cmd_rig.notfound").replace("%user%", args[1]), RoomChatMessageBubbles.ALERT);
            return true;
        }

        // Rigging.onDiceRolled uses this number for the user's next roll, once.
        habbo.getHabboStats().cache.put(Rigging.RIGGING_KEY, number);
        gameClient.getHabbo().whisper(Emulator.getTexts().getValue("rigging.cmd_rig.success").replace("%user%", habbo.getHabboInfo().getUsername()), RoomChatMessageBubbles.ALERT);
        return true;
    }
}
