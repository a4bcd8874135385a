// Stand-in for the emulator: logs users in and finds the online ones by name.
package com.eu.habbo.habbohotel.users;

import com.eu.habbo.Emulator;
import com.eu.habbo.plugin.events.users.UserLoginEvent;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

public class HabboManager {
    private final Map<String, Habbo> onlineHabbos = new HashMap<>();

    /**
     * Returns null when no user of that name is online.
     */
    public Habbo getHabbo(String username) {
        return this.onlineHabbos.get(username.toLowerCase());
    }

    /**
     * Loads the user and its currencies, then fires the login event.
     */
    public Habbo login(String username) throws SQLException {
        Habbo habbo;
        try (Connection connection = Emulator.getDatabase().getDataSource().getConnection();
             PreparedStatement userStatement = connection.prepareStatement("SELECT * FROM `users` WHERE `username` = ?");
             PreparedStatement currencyStatement = connection.prepareStatement("SELECT * FROM `users_currency` WHERE `user_id` = ?")) {
            userStatement.setString(1, username);
            try (ResultSet set = userStatement.executeQuery()) {
                if (!set.next()) {
                    System.out.println("no user " + username);
                    return null;
                }
                habbo = new Habbo(new HabboInfo(set));
            }
            currencyStatement.setInt(1, habbo.getHabboInfo().getId());
            try (ResultSet set = currencyStatement.executeQuery()) {
                while (set.next()) {
                    habbo.getHabboInfo().addCurrencyAmount(set.getInt("type"), set.getInt("amount"));
                }
            }
        }

        this.onlineHabbos.put(username.toLowerCase(), habbo);
        Emulator.getPluginManager().fireEvent(new UserLoginEvent(habbo));
        return habbo;
    }
}
