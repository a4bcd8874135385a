// Stand-in for the emulator: the bot classes by the type in the bots table.
package com.eu.habbo.habbohotel.bots;

import java.sql.ResultSet;
import java.util.HashMap;
import java.util.Map;

public class BotManager {
    private static final Map<String, Class<? extends Bot>> definitions = new HashMap<>();

    public static void addBotDefinition(String type, Class<? extends Bot> botClass) {
        definitions.put(type, botClass);
    }

    /**
     * Creates the bot of the row through the class registered for its type.
     */
    public static Bot createBot(ResultSet set) throws Exception {
        return definitions.getOrDefault(set.getString("type"), Bot.class).getDeclaredConstructor(ResultSet.class).newInstance(set);
    }
}
