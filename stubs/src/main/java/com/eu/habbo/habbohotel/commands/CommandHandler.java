// Stand-in for the emulator: the registered chat commands.
package com.eu.habbo.habbohotel.commands;

import com.eu.habbo.habbohotel.gameclients.GameClient;

import java.util.ArrayList;
import java.util.List;

public class CommandHandler {
    private static final List<Command> commands = new ArrayList<>();

    public static void addCommand(Command command) {
        commands.add(command);
    }

    /**
     * Runs the command whose key is the first word of the text after ':', with the text's words as
     * its arguments. Returns false when the text is no command.
     */
    public static boolean handleCommand(GameClient gameClient, String text) throws Exception {
        if (!text.startsWith(":")) {
            return false;
        }

        String[] words = text.split(" ");
        for (Command command : commands) {
            for (String key : command.keys) {
                if (key.equalsIgnoreCase(words[0].substring(1))) {
                    return command.handle(gameClient, words);
                }
            }
        }
        return false;
    }
}
