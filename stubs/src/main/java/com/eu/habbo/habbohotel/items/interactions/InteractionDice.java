// Stand-in for the emulator: a dice; a click rolls it and shows the rolled event's result.
package com.eu.habbo.habbohotel.items.interactions;

import com.eu.habbo.Emulator;
import com.eu.habbo.habbohotel.gameclients.GameClient;
import com.eu.habbo.habbohotel.items.Item;
import com.eu.habbo.habbohotel.rooms.Room;
import com.eu.habbo.habbohotel.users.HabboItem;
import com.eu.habbo.plugin.events.furniture.FurnitureDiceRolledEvent;

import java.sql.ResultSet;
import java.sql.SQLException;

public class InteractionDice extends HabboItem {
    public InteractionDice(ResultSet set, Item baseItem) throws SQLException {
        super(set, baseItem);
    }

    @Override
    public void onClick(GameClient client, Room room, Object[] objects) {
        int roll = Emulator.getRandom().nextInt(this.getBaseItem().getStateCount()) + 1;
        FurnitureDiceRolledEvent event = Emulator.getPluginManager().fireEvent(new FurnitureDiceRolledEvent(this, client.getHabbo(), roll));
        // The result shows at once here, unlike the emulator, which first shows the rolling state
        // and sets the result after a delay.
        this.setExtradata(event.result + "");
        room.updateItemState(this);
    }
}
