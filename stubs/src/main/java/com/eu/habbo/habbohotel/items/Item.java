// Stand-in for the emulator: a kind of furniture, from a row of the items_base table.
package com.eu.habbo.habbohotel.items;

import java.sql.ResultSet;
import java.sql.SQLException;

public class Item {
    private final String interactionType;
    private final int stateCount;

    public Item(ResultSet set) throws SQLException {
        this.interactionType = set.getString("interaction_type");
        this.stateCount = set.getInt("interaction_modes_count");
    }

    public String getInteractionType() {
        return this.interactionType;
    }

    public int getStateCount() {
        return this.stateCount;
    }
}
