/*
 * Keeps one user's skill item amounts in a Trove int-to-int map and copies each change to the
 * skills_user_items table. The constructor fills the map with a blocking query, so the map is
 * complete once construction returns. addItem and removeItem change memory first and then run
 * their own statement. SQL failures are only logged, so after a failed write the map and the table
 * can disagree.
 */
package org.elnevio.plugins.managers;

import com.eu.habbo.Emulator;

import gnu.trove.map.hash.TIntIntHashMap;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * One user's skill items, keyed by item id with the amount held. Loaded in the constructor.
 */
public class UserItems {
    /**
     * Maps item id to amount. Trove's get returns 0 for an absent id, so a caller cannot tell a
     * missing item from an amount of zero.
     */
    private TIntIntHashMap items = new TIntIntHashMap();
    private int userId;

    public UserItems(int userId) {
        this.userId = userId;

        try (Connection connection = Emulator.getDatabase().getDataSource().getConnection();
             PreparedStatement statement = connection.prepareStatement("SELECT * FROM `skills_user_items` WHERE `user_id` = ?")) {
            statement.setInt(1, this.userId);
            try(ResultSet set = statement.executeQuery()) {
                while (set.next()) {
                    // If two rows share an item_id, put overwrites the first amount with the
                    // second instead of adding them.
                    this.items.put(set.getInt("item_id"), set.getInt("amount"));
                }
            }
        } catch (SQLException e) {
            // On failure the map keeps whatever rows were read before the error, possibly none.
            Emulator.getLogging().logSQLException(e);
        }
    }

    /**
     * Returns the live map, not a copy, so changes made through it never reach the database.
     */
    public TIntIntHashMap getItems() {
        return this.items;
    }

    /**
     * Adds to the amount held, in memory and in the table.
     */
    public void addItem(int itemId, int amount) {
        // Adds to an existing entry or inserts the amount for a new one. Holding 3 and adding 2
        // gives 5; a new item added with 2 gives 2.
        this.items.adjustOrPutValue(itemId, amount, amount);

        try (Connection connection = Emulator.getDatabase().getDataSource().getConnection();
             PreparedStatement statement = connection.prepareStatement("INSERT INTO `skills_user_items` (`user_id`, `item_id`, `amount`) VALUES (?, ?, ?) ON DUPLICATE KEY UPDATE `amount` = `amount` + ?")) {
            statement.setInt(1, this.userId);
            statement.setInt(2, itemId);
            statement.setInt(3, amount);
            // The fourth parameter feeds the ON DUPLICATE KEY branch, so an existing row grows by
            // the same amount as the map. That branch fires only when a unique or primary key on
            // the table matches the new row.
            statement.setInt(4, amount);
            statement.execute();
        } catch (SQLException e) {
            Emulator.getLogging().logSQLException(e);
        }
    }

    /**
     * Drops the item, from memory and from the table.
     */
    public void removeItem(int itemId) {
        // Removes the whole entry whatever the amount; there is no partial removal.
        this.items.remove(itemId);

        try (Connection connection = Emulator.getDatabase().getDataSource().getConnection();
             PreparedStatement statement = connection.prepareStatement("DELETE FROM `skills_user_items` WHERE `user_id` = ? AND `item_id` = ?")) {
            statement.setInt(1, this.userId);
            statement.setInt(2, itemId);
            // A DELETE that matches no row is not an SQL error, so removing an item the user never
            // held just affects nothing.
            statement.execute();
        } catch (SQLException e) {
            Emulator.getLogging().logSQLException(e);
        }
    }
}
