/*
 * Loads every row of skills_item into memory, keyed by id; the constructor loads at once. Reload
 * clears the map before querying, so a failed query is logged and leaves the map empty.
 */
package org.elnevio.plugins.managers;

import com.eu.habbo.Emulator;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

public class SkillItemManager {
    private Map<Integer, SkillItemSettings> skillItems = new HashMap<>();

    public SkillItemManager() {
        this.reload();
    }

    public void reload() {
        this.dispose();

        try (Connection connection = Emulator.getDatabase().getDataSource().getConnection();
             PreparedStatement statement = connection.prepareStatement("SELECT * FROM `skills_item`");
             ResultSet set = statement.executeQuery()) {
            while (set.next()) {
                this.skillItems.put(set.getInt("id"), new SkillItemSettings(set));
            }
        } catch (SQLException e) {
            Emulator.getLogging().logSQLException(e);
        }
    }

    public void dispose() {
        this.skillItems.clear();
    }

    public boolean hasSkillItem(int id) {
        return this.skillItems.containsKey(id);
    }

    /**
     * Returns null for an id that was not loaded, and callers such as the weighted pick
     * dereference the result directly.
     */
    public SkillItemSettings getSkillItem(int id) {
        return this.skillItems.get(id);
    }

    /**
     * Returns the live map, so changes made through it alter the manager's contents.
     */
    public Map<Integer, SkillItemSettings> getSkillItems() {
        return skillItems;
    }
}
