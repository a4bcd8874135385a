/*
 * Maps skill ids to skill names from the skills table and loads them on construction. Reload
 * clears the map and then refills it, so a failed query is logged and leaves no skills.
 */
package org.elnevio.plugins.managers;

import com.eu.habbo.Emulator;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

public class SkillManager {
    private Map<Integer, String> skills = new HashMap<>();

    public SkillManager() {
        this.reload();
    }

    public void reload() {
        this.dispose();

        try (Connection connection = Emulator.getDatabase().getDataSource().getConnection();
             PreparedStatement statement = connection.prepareStatement("SELECT * FROM `skills`");
             ResultSet set = statement.executeQuery()) {
            while (set.next()) {
                this.skills.put(set.getInt("id"), set.getString("name"));
            }
        } catch (SQLException e) {
            Emulator.getLogging().logSQLException(e);
        }
    }

    public void dispose() {
        this.skills.clear();
    }

    public boolean hasSkill(int id) {
        return this.skills.containsKey(id);
    }

    /**
     * Returns null for an unknown id.
     */
    public String getSkill(int id) {
        return this.skills.get(id);
    }
}
