/*
 * Caches one user's skills_user_tools rows in a map keyed by skill id, so the user holds at most
 * one tool per skill. The constructor loads the rows at once. removeUse changes the memory copy
 * and then the database; addTool writes the database and then the memory copy.
 */
package org.elnevio.plugins.managers;

import com.eu.habbo.Emulator;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

public class UserTools {
    private Map<Integer, UserToolSettings> tools = new HashMap<>();
    private int userId;

    public UserTools(int userId) {
        this.userId = userId;
        this.reload();
    }

    public void reload() {
        this.dispose();

        try (Connection connection = Emulator.getDatabase().getDataSource().getConnection();
             PreparedStatement statement = connection.prepareStatement("SELECT * FROM `skills_user_tools` WHERE `user_id` = ?")) {
            statement.setInt(1, this.userId);
            try(ResultSet set = statement.executeQuery()) {
                while (set.next()) {
                    // When several rows share a skill_id, the last one read replaces the earlier
                    // ones.
                    this.tools.put(set.getInt("skill_id"), new UserToolSettings(set));
                }
            }
        } catch (SQLException e) {
            Emulator.getLogging().logSQLException(e);
        }
    }

    public void dispose() {
        this.tools.clear();
    }

    public boolean hasTool(int skillId) {
        return this.tools.containsKey(skillId);
    }

    public UserToolSettings getTool(int skillId) {
        return this.tools.get(skillId);
    }

    public Map<Integer, UserToolSettings> getTools() {
        return tools;
    }

    /**
     * Returns 0 when the user holds no tool for the skill.
     */
    public int getUses(int skillId) {
        if (this.hasTool(skillId)) {
            return this.getTool(skillId).getUses();
        }

        return 0;
    }

    /**
     * Does nothing for a skill with no tool and has no floor at zero, so callers check getUses
     * first; for example, 1 becomes 0. The memory copy changes even if the update fails, so the
     * two stay out of step until reload.
     */
    public void removeUse(int skillId) {
        if (this.hasTool(skillId)) {
            int newUses = this.getTool(skillId).getUses() - 1;
            this.getTool(skillId).setUses(newUses);

            try (Connection connection = Emulator.getDatabase().getDataSource().getConnection();
                 PreparedStatement statement = connection.prepareStatement("UPDATE `skills_user_tools` SET `uses` = ? WHERE `user_id` = ? AND skill_id = ? LIMIT 1")) {
                statement.setInt(1, newUses);
                statement.setInt(2, this.userId);
                statement.setInt(3, skillId);
                statement.executeUpdate();
            } catch (SQLException e) {
                Emulator.getLogging().logSQLException(e);
            }
        }
    }

    /**
     * When the insert hits an existing key, ON DUPLICATE KEY UPDATE swaps in the new tool id and
     * uses instead of adding a row.
     */
    public void addTool(int toolId, int skillId, int uses) {
        try (Connection connection = Emulator.getDatabase().getDataSource().getConnection();
             PreparedStatement statement = connection.prepareStatement("INSERT INTO `skills_user_tools` (`user_id`, `skill_id`, `tool_id`, `uses`) VALUES (?, ?, ?, ?) ON DUPLICATE KEY UPDATE `tool_id` = ?, `uses` = ?")) {
            statement.setInt(1, this.userId);
            statement.setInt(2, skillId);
            statement.setInt(3, toolId);
            statement.setInt(4, uses);
            statement.setInt(5, toolId);
            statement.setInt(6, uses);
            statement.execute();
        } catch (SQLException e) {
            Emulator.getLogging().logSQLException(e);
        }

        // The cache entry is replaced even when the SQL failed and was only logged.
        this.tools.put(skillId, new UserToolSettings(toolId, uses));
    }
}
