// Stand-in for the emulator: the item interactions, through which room items are created.
package com.eu.habbo.habbohotel.items;

import com.eu.habbo.habbohotel.items.interactions.InteractionDefault;
import com.eu.habbo.habbohotel.items.interactions.InteractionDice;
import com.eu.habbo.habbohotel.items.interactions.InteractionWater;
import com.eu.habbo.habbohotel.users.HabboItem;

import java.sql.ResultSet;
import java.util.HashMap;
import java.util.Map;

public class ItemManager {
    private final Map<String, Class<? extends HabboItem>> interactions = new HashMap<>();

    public ItemManager() {
        this.addItemInteraction(new ItemInteraction("default", InteractionDefault.class));
        this.addItemInteraction(new ItemInteraction("water", InteractionWater.class));
        this.addItemInteraction(new ItemInteraction("dice", InteractionDice.class));
    }

    public void addItemInteraction(ItemInteraction interaction) {
        this.interactions.put(interaction.getName(), interaction.getType());
    }

    /**
     * Creates the item of a row of items joined with items_base, through the class registered for
     * its interaction type.
     */
    public HabboItem loadHabboItem(ResultSet set) throws Exception {
        Item baseItem = new Item(set);
        return this.interactions.getOrDefault(baseItem.getInteractionType(), InteractionDefault.class)
                .getDeclaredConstructor(ResultSet.class, Item.class).newInstance(set, baseItem);
    }
}
