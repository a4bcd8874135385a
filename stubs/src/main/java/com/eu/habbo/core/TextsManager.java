// Stand-in for the emulator: the texts, from the emulator_texts table and the plugins' defaults.
package com.eu.habbo.core;

import com.eu.habbo.Emulator;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

public class TextsManager {
    private final Map<String, String> texts = new HashMap<>();

    public TextsManager() {
        try (Connection connection = Emulator.getDatabase().getDataSource().getConnection();
             ResultSet set = connection.createStatement().executeQuery("SELECT * FROM `emulator_texts`")) {
            while (set.next()) {
                this.texts.put(set.getString("key"), set.getString("value"));
            }
        } catch (SQLException e) {
            Emulator.getLogging().logSQLException(e);
        }
    }

    /**
     * Fills the key only when it is absent, so a text from the table wins.
     */
    public void register(String key, String value) {
        this.texts.putIfAbsent(key, value);
    }

    public String getValue(String key) {
        return this.texts.getOrDefault(key, "");
    }
}
