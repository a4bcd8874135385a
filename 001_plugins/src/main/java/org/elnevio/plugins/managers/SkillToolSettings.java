/*
 * Holds one skills_tool row: its skill, the item ids it can yield, its points, its use count, its
 * order within the skill and an active flag. Only the constructor sets these fields.
 */
package org.elnevio.plugins.managers;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class SkillToolSettings {
    private final int id;
    private final String name;
    private final int skillId;
    /**
     * Item ids in the order they appear in the column; the weighted pick in the room item walks
     * them in this order.
     */
    private final List<Integer> itemIds;
    private final int pointsType;
    private final int pointsAmount;
    private final int uses;
    private final int order;
    private final boolean active;

    public SkillToolSettings(ResultSet set) throws SQLException {
        this.id = set.getInt("id");
        this.name = set.getString("name");
        this.skillId = set.getInt("skill_id");

        // item_ids is split on ';' and every part that fails to parse is dropped, for example
        // "4;7;x;9" gives [4, 7, 9], and an empty string gives an empty list; a SQL NULL would
        // make split throw NullPointerException.
        String[] items = set.getString("item_ids").split(";");
        this.itemIds = new ArrayList<>();
        for(String item : items) {
            try {
                this.itemIds.add(Integer.parseInt(item));
            } catch (Exception e) { }
        }

        this.pointsType = set.getInt("points_type");
        this.pointsAmount = set.getInt("points_amount");
        this.uses = set.getInt("uses");
        this.order = set.getInt("order");
        // The tool counts as active only when the column text is exactly "1".
        this.active = set.getString("active").equals("1");
    }

    public int getId() {
        return this.id;
    }

    public String getName() {
        return name;
    }

    public int getSkillId() {
        return skillId;
    }

    public List<Integer> getItemIds() {
        return itemIds;
    }

    public int getPointsType() {
        return pointsType;
    }

    public int getPointsAmount() {
        return pointsAmount;
    }

    public int getUses() {
        return uses;
    }

    public int getOrder() {
        return order;
    }

    public boolean getActive() {
        return active;
    }
}
