// Stand-in for the emulator: holds the managers of the hotel.
package com.eu.habbo.habbohotel;

import com.eu.habbo.habbohotel.achievements.AchievementManager;
import com.eu.habbo.habbohotel.items.ItemManager;
import com.eu.habbo.habbohotel.permissions.PermissionsManager;
import com.eu.habbo.habbohotel.rooms.RoomManager;
import com.eu.habbo.habbohotel.users.HabboManager;

/**
 * The managers are built when the environment is constructed; the emulator's GameEnvironment
 * creates them in its load method.
 */
public class GameEnvironment {
    private final PermissionsManager permissionsManager = new PermissionsManager();
    private final ItemManager itemManager = new ItemManager();
    private final AchievementManager achievementManager = new AchievementManager();
    private final HabboManager habboManager = new HabboManager();
    private final RoomManager roomManager = new RoomManager();

    public PermissionsManager getPermissionsManager() {
        return this.permissionsManager;
    }

    public ItemManager getItemManager() {
        return this.itemManager;
    }

    public AchievementManager getAchievementManager() {
        return this.achievementManager;
    }

    public HabboManager getHabboManager() {
        return this.habboManager;
    }

    public RoomManager getRoomManager() {
        return this.roomManager;
    }
}
