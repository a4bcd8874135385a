// Stand-in for the emulator: furniture whose state goes to the next one on each click.
package com.eu.habbo.habbohotel.items.interactions;

import com.eu.habbo.habbohotel.gameclients.GameClient;
import com.eu.habbo.habbohotel.items.Item;
import com.eu.habbo.habbohotel.rooms.Room;
import com.eu.habbo.habbohotel.users.HabboItem;

import java.sql.ResultSet;
import java.sql.SQLException;

public class InteractionDefault extends HabboItem {
    public InteractionDefault(ResultSet set, Item baseItem) throws SQLException {
        super(set, baseItem);
    }

    public InteractionDefault(int id, int userId, Item item, String extradata, int limitedStack, int limitedSells) {
        super(id, userId, item, extradata, limitedStack, limitedSells);
    }

    /**
     * Every click moves the state on here, whatever the client and the arguments, with no rights
     * check; the emulator's InteractionDefault toggles only for a user allowed to toggle or for a
     * wired call.
     */
    @Override
    public void onClick(GameClient client, Room room, Object[] objects) throws Exception {
        int modes = this.getBaseItem().getStateCount();
        if (modes > 0) {
            int state = 0;
            try {
                state = Integer.parseInt(this.getExtradata());
            } catch (NumberFormatException ignored) {
            }
            this.setExtradata(((state + 1) % modes) + "");
            room.updateItemState(this);
        }
    }
}
