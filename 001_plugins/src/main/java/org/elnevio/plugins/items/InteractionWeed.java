/*
 * Runs a harvesting skill item in a room. A user standing next to it spends one tool use and
 * receives one item, picked at random by weight from the items of their tool. After a random
 * number of seconds the item's state goes back to "0". A user who is not adjacent is sent walking
 * to the nearest walkable tile around the item and gets nothing from that click. A wired
 * TOGGLE_STATE call with no client only runs the default click and the delayed reset. The user's
 * tools and items are read from and written back to the HabboStats cache, and the click time is
 * stored in Skills.itemTimers.
 */
package org.elnevio.plugins.items;

import com.eu.habbo.Emulator;
import com.eu.habbo.habbohotel.achievements.AchievementManager;
import com.eu.habbo.habbohotel.gameclients.GameClient;
import com.eu.habbo.habbohotel.items.Item;
import com.eu.habbo.habbohotel.items.interactions.InteractionDefault;
import com.eu.habbo.habbohotel.rooms.Room;
import com.eu.habbo.habbohotel.rooms.RoomChatMessageBubbles;
import com.eu.habbo.habbohotel.rooms.RoomLayout;
import com.eu.habbo.habbohotel.rooms.RoomTile;
import com.eu.habbo.habbohotel.users.Habbo;
import com.eu.habbo.habbohotel.wired.WiredEffectType;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Random;

import org.elnevio.plugins.Skills;
import org.elnevio.plugins.managers.SkillItemSettings;
import org.elnevio.plugins.managers.SkillToolSettings;
import org.elnevio.plugins.managers.UserItems;
import org.elnevio.plugins.managers.UserTools;

public class InteractionWeed extends InteractionDefault {
    /**
     * skillId selects the user's tool in UserTools, which is keyed by skill id; skillName builds
     * the config and text keys, such as "skills.weed.time_min".
     */
    private int skillId = 5;
    private String skillName = "weed";

    public InteractionWeed(ResultSet set, Item baseItem) throws SQLException {
        super(set, baseItem);
    }

    public InteractionWeed(int id, int userId, Item item, String extradata, int limitedStack, int limitedSells) {
        super(id, userId, item, extradata, limitedStack, limitedSells);
    }

    @Override
    public boolean canToggle(Habbo habbo, Room room) {
        // Compares the item's tile with the user's current tile; this result decides both whether
        // the user walks and whether a harvest can happen.
        return RoomLayout.tilesAdjecent(room.getLayout().getTile(this.getX(), this.getY()), habbo.getRoomUnit().getCurrentLocation());

    }

    @Override
    public boolean allowWiredResetState() {
        return true;
    }

    @Override
    public boolean isUsable() {
        return true;
    }

    @Override
    public void onClick(GameClient client, Room room, Object[] objects) throws Exception {
        // For a user who is not adjacent, picks the walkable tile around the item that is closest
        // to the user; because the comparison is strict, a tie keeps the tile found first.
        if (client != null && !this.canToggle(client.getHabbo(), room)) {
            RoomTile closestTile = null;

            for (RoomTile tile : room.getLayout().getTilesAround(room.getLayout().getTile(this.getX(), this.getY()))) {
                if (tile.isWalkable()) {
                    if (closestTile == null) {
                        closestTile = tile;
                    } else if (closestTile.distance(client.getHabbo().getRoomUnit().getCurrentLocation()) > tile.distance(client.getHabbo().getRoomUnit().getCurrentLocation())) {
                        closestTile = tile;
                    }
                }
            }

            // With no walkable tile around the item, the user is not moved.
            if (closestTile != null) {
                client.getHabbo().getRoomUnit().setGoalLocation(closestTile);
            }
        }

        // Any TOGGLE_STATE argument marks a wired call, which skips the adjacency and state checks
        // below.
        boolean isWired = false;
        if (objects.length > 0) {
            for (Object object : objects) {
                if (!isWired) {
                    if (object == WiredEffectType.TOGGLE_STATE) {
                        isWired = true;
                    }
                }
            }
        }

        Random r = new Random();
        int low = Emulator.getConfig().getInt("skills." + skillName + ".time_min");
        int high = Emulator.getConfig().getInt("skills." + skillName + ".time_max");
        // Gives whole seconds from time_min up to time_max minus one, for example 30 and 60 give
        // 30 to 59; Random.nextInt throws IllegalArgumentException when time_max is not greater
        // than time_min.
        int result = r.nextInt(high - low) + low;

        // Since && binds tighter than ||, a user click also needs adjacency and a state of "0" or
        // empty, so an item that is still in its used state ignores clicks.
        if(isWired || client != null && (this.canToggle(client.getHabbo(), room) && (this.getExtradata().equals("0") || this.getExtradata().length() == 0))) {
            if (client != null) {
                // The cached UserTools is cast directly; getUses gives 0 when the user holds no
                // tool for this skill.
                UserTools userTools = (UserTools) client.getHabbo().getHabboStats().cache.get(Skills.USER_TOOLS_CACHE_KEY);
                if (userTools.getUses(skillId) > 0) {
                    // Default click handling runs first, then the click time is stored in
                    // Skills.itemTimers under this item's id.
                    super.onClick(client, room, objects);
                    Skills.itemTimers.put(this.getId(), Emulator.getIntUnixTimestamp());

                    // removeUse lowers the count and writes it to the database; the object is then
                    // put back into the cache.
                    userTools.removeUse(skillId);
                    client.getHabbo().getHabboStats().cache.put(Skills.USER_TOOLS_CACHE_KEY, userTools);

                    if (Emulator.getConfig().getBoolean("achievement." + skillName + ".enabled")) {
                        AchievementManager.progressAchievement(client.getHabbo(), Emulator.getGameEnvironment().getAchievementManager().getAchievement(Emulator.getConfig().getValue("achievement." + skillName + ".name")));
                    }

                    // Grants the effect id from config "skills.weed.enable" with a duration
                    // argument of 1.
                    room.giveEffect(client.getHabbo(), Emulator.getConfig().getInt("skills." + skillName + ".enable"), 1);

                    // Sums the chance of every item of the user's tool; for chances 50, 30 and 20
                    // the total is 100.
                    int total = 0;
                    SkillToolSettings skillToolSettings = Skills.getSkillToolManager().getSkillTool(userTools.getTool(skillId).getToolId());
                    for(int itemId : skillToolSettings.getItemIds()) {
                        SkillItemSettings skillItemSettings = Skills.getSkillItemManager().getSkillItem(itemId);
                        total += skillItemSettings.getChance();
                    }

                    // Weighted random pick over the tool's items by their chance
                    int idx = 0;
                    double random = Math.random() * total;
                    // The loop stops before the last index, so the last item is taken whenever no
                    // earlier item brings random to zero or below; for example, 65 becomes 15 and
                    // then -15, which selects index 1, while 90 runs out the loop and selects
                    // index 2.
                    for(idx = 0; idx < skillToolSettings.getItemIds().size() - 1; idx++) {
                        SkillItemSettings skillItemSettings = Skills.getSkillItemManager().getSkillItem(skillToolSettings.getItemIds().get(idx));
                        random -= skillItemSettings.getChance();
                        if (random <= 0.d) {
                            break;
                        }
                    }

                    // For an empty item list idx stays 0, and get(0) throws
                    // IndexOutOfBoundsException.
                    SkillItemSettings skillItemSetting = Skills.getSkillItemManager().getSkillItem(skillToolSettings.getItemIds().get(idx));

                    UserItems userItems = (UserItems) client.getHabbo().getHabboStats().cache.get(Skills.USER_ITEMS_CACHE_KEY);
                    userItems.addItem(skillItemSetting.getId(), 1);
                    client.getHabbo().getHabboStats().cache.put(Skills.USER_ITEMS_CACHE_KEY, userItems);

                    // The success text has %name% replaced by the name of the chosen item.
                    client.getHabbo().whisper(Emulator.getTexts().getValue("skills." + skillName + ".success").replace("%name%", skillItemSetting.getName()), RoomChatMessageBubbles.ALERT);
                } else {
                    client.getHabbo().whisper(Emulator.getTexts().getValue("skills." + skillName + ".no_tool"), RoomChatMessageBubbles.ALERT);
                    // Returning here also skips the delayed state reset.
                    return;
                }
            } else {
                // A wired call with no client only runs the default click.
                super.onClick(client, room, objects);
            }

            // After the random delay, sets the state back to "0" and pushes the update to the room
            // unless it is already "0"; any exception in the reset is ignored.
            Emulator.getThreading().run(() -> {
                if (room == null) {
                    return;
                }

                if (!this.getExtradata().equals("0")) {
                    try {
                        this.setExtradata("0");
                        this.needsUpdate(true);
                        room.updateItemState(this);
                    } catch (Exception e) { }
                }
            }, result * 1000);
        }
    }
}
