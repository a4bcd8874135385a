/*
 * Holds one skills_item row, with fields that never change after construction: its skill, display
 * name, pick weight and reward amounts.
 */
package org.elnevio.plugins.managers;

import java.sql.ResultSet;
import java.sql.SQLException;

public class SkillItemSettings {
    private final int id;
    private final int skillId;
    private final String name;
    private final int chance;
    private final int credits;
    private final int diamonds;
    private final int duckets;
    private final int pointsAmount;
    private final int pointsType;

    /**
     * Reads by column name; under JDBC a SQL NULL in an int column is read as 0.
     */
    public SkillItemSettings(ResultSet set) throws SQLException {
        this.id = set.getInt("id");
        this.skillId = set.getInt("skill_id");
        this.name = set.getString("name");
        // A relative weight: among a tool's items, an item is picked with probability chance
        // divided by the sum of their chances, so 20 out of a total of 100 gives 20 percent.
        this.chance = set.getInt("chance");
        this.credits = set.getInt("credits");
        this.diamonds = set.getInt("diamonds");
        this.duckets = set.getInt("duckets");
        // pointsAmount and pointsType are read from separate columns and only stored here.
        this.pointsAmount = set.getInt("points_amount");
        this.pointsType = set.getInt("points_type");
    }

    public int getId() {
        return this.id;
    }

    public int getSkillId() {
        return skillId;
    }

    public String getName() {
        return name;
    }

    public int getChance() {
        return chance;
    }

    public int getCredits() {
        return credits;
    }

    public int getDiamonds() {
        return diamonds;
    }

    public int getDuckets() {
        return duckets;
    }

    public int getPointsAmount() {
        return pointsAmount;
    }

    public int getPointsType() {
        return pointsType;
    }
}
