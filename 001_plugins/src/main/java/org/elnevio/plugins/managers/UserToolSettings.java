/*
 * Stores a tool id and its remaining uses for one skill of one user, built either from a
 * skills_user_tools row or from plain values; UserTools changes the uses in place through setUses.
 */
package org.elnevio.plugins.managers;

import java.sql.ResultSet;
import java.sql.SQLException;

public class UserToolSettings {
    private int toolId;
    private int uses;

    public UserToolSettings(ResultSet set) throws SQLException {
        this.toolId = set.getInt("tool_id");
        this.uses = set.getInt("uses");
    }

    public UserToolSettings(int toolId, int uses) {
        this.toolId = toolId;
        this.uses = uses;
    }

    public int getToolId() {
        return this.toolId;
    }

    public int getUses() {
        return this.uses;
    }

    public void setToolId(int toolId) {
        this.toolId = toolId;
    }

    public void setUses(int uses) {
        this.uses = uses;
    }
}
