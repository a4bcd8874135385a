// Stand-in for the emulator: a kind of furniture, from a row of the items_base table.
package com.eu.habbo.habbohotel.items;

import java.sql.ResultSet;
import java.sql.SQLException;

public class Item {
    private final int id;
    private final String name;
    private final String interactionType;
    private final int stateCount;

    public Item(ResultSet set) throws SQLException {
        this.id = set.getInt("item_id");
        this.name = set.getString("item_name");
        this.interactionType = set.getString("interaction_type");
        this.stateCount = set.getInt("interaction_modes_count");
    }

    public int getId() {
        return this.id;
    }

    public String getName() {
        return this.name;
    }

    public String getInteractionType() {
        return this.interactionType;
    }

    public int getStateCount() {
        return this.stateCount;
    }
}
