/*
 * Keeps every skills_tool row in memory, keyed by tool id, and loads them on construction. Within
 * a skill, tools are ranked by their order value, and the lookups here filter and sort on the
 * skill id and that order. Reload clears the map before querying, so a failed query is logged and
 * leaves the map empty.
 */
package org.elnevio.plugins.managers;

import com.eu.habbo.Emulator;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class SkillToolManager {
    private Map<Integer, SkillToolSettings> skillTools = new HashMap<>();

    public SkillToolManager() {
        this.reload();
    }

    public void reload() {
        this.dispose();

        try (Connection connection = Emulator.getDatabase().getDataSource().getConnection();
             PreparedStatement statement = connection.prepareStatement("SELECT * FROM `skills_tool`");
             ResultSet set = statement.executeQuery()) {
            while (set.next()) {
                this.skillTools.put(set.getInt("id"), new SkillToolSettings(set));
            }
        } catch (SQLException e) {
            Emulator.getLogging().logSQLException(e);
        }
    }

    public void dispose() {
        this.skillTools.clear();
    }

    public boolean hasSkillTool(int id) {
        return this.skillTools.containsKey(id);
    }

    /**
     * Checks every tool with a linear scan, which is true when some tool of the skill has exactly
     * this order value.
     */
    public boolean hasSkillToolOrder(int skillId, int orderId) {
        return this.skillTools.values()
                .stream()
                .anyMatch(s -> s.getOrder() == orderId && s.getSkillId() == skillId);
    }

    public SkillToolSettings getSkillTool(int id) {
        return this.skillTools.get(id);
    }

    /**
     * Gives the first match in HashMap iteration order when several tools share a skill and order,
     * and gives null when none match.
     */
    public SkillToolSettings getSkillToolOrder(int skillId, int orderId) {
        return this.skillTools.values()
                .stream()
                .filter(s -> s.getOrder() == orderId && s.getSkillId() == skillId)
                .findFirst()
                .orElse(null);
    }

    /**
     * Returns the live map, not a copy.
     */
    public Map<Integer, SkillToolSettings> getSkillTools() {
        return this.skillTools;
    }

    /**
     * Returns a new list of the skill's tools in ascending order, for example orders 3, 1, 2 come
     * out as 1, 2, 3; an unknown skill gives an empty list.
     */
    public List<SkillToolSettings> getSkillToolsBySkill(int skillId) {
        return this.skillTools.values()
                .stream()
                .filter(s -> s.getSkillId() == skillId)
                .sorted(Comparator.comparing(SkillToolSettings::getOrder))
                .collect(Collectors.toList());
    }
}
