/*
 * Turns a room item into a mining spot that a user with a charged tool can use for a random
 * reward. A user who clicks from out of reach is walked to the nearest walkable tile beside the
 * item. The action runs for an adjacent user while the state is "0" or empty, or for any wired
 * toggle. With a client, one tool use is spent and a reward is drawn by weight from the tool's
 * item list into the user's cached items. Once the state is toggled, a delayed task sets it back
 * to "0".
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

public class InteractionRock extends InteractionDefault {

    /**
     * Skill number used to look up the user's tool and its remaining uses.
     */
    private int skillId = 3;
    /**
     * Segment of every config and text key read here, e.g. skills.mining.time_min.
     */
    private String skillName = "mining";

    public InteractionRock(ResultSet set, Item baseItem) throws SQLException {
        super(set, baseItem);
    }

    public InteractionRock(int id, int userId, Item item, String extradata, int limitedStack, int limitedSells) {
        super(id, userId, item, extradata, limitedStack, limitedSells);
    }

    @Override
    public boolean canToggle(Habbo habbo, Room room) {
        // Adjacency to the user's current tile is the only test here; onClick checks the item
        // state separately.
        return RoomLayout.tilesAdjecent(room.getLayout().getTile(this.getX(), this.getY()), habbo.getRoomUnit().getCurrentLocation());
    }

    @Override
    public boolean allowWiredResetState() {
        return true;
    }

    @Override
    public boolean isUsable() {return true; }

    @Override
    public void onClick(GameClient client, Room room, Object[] objects) throws Exception {
        // Out of reach: the user is sent toward the nearest walkable tile around the item and the
        // method goes on. The adjacency test below still fails for this click, so unless it is
        // wired, nothing toggles until the next click.
        if (client != null && !this.canToggle(client.getHabbo(), room)) {
            RoomTile closestTile = null;
            for (RoomTile tile : room.getLayout().getTilesAround(room.getLayout().getTile(this.getX(), this.getY()))) {
                // Strict greater-than keeps the first tile found when two are equally near.
                if (tile.isWalkable() && (closestTile == null || closestTile.distance(client.getHabbo().getRoomUnit().getCurrentLocation()) > tile.distance(client.getHabbo().getRoomUnit().getCurrentLocation()))) {
                    closestTile = tile;
                }
            }

            // If no surrounding tile is walkable, the user is not moved.
            if (closestTile != null) {
                client.getHabbo().getRoomUnit().setGoalLocation(closestTile);
            }
        }

        boolean isWired = false;

        if (objects.length > 0) {
            for (Object object : objects) {
                // A wired toggle-state effect among the arguments bypasses both the adjacency and
                // the state checks.
                if (!isWired && object == WiredEffectType.TOGGLE_STATE) {
                    isWired = true;
                }
            }
        }

        Random r = new Random();

        int low = Emulator.getConfig().getInt("skills." + skillName + ".time_min");
        int high = Emulator.getConfig().getInt("skills." + skillName + ".time_max");
        // Reset delay in seconds runs from time_min up to time_max minus one; min 30 and max 60
        // give 30 to 59. Random.nextInt throws when max is not above min.
        int result = r.nextInt(high - low) + low;

        // Users can start the action only while the item is idle, with state "0" or empty.
        if (isWired || (client != null && this.canToggle(client.getHabbo(), room) && (this.getExtradata().equals("0") || this.getExtradata().length() == 0))) {
            if (client != null) {
                UserTools userTools = (UserTools)client.getHabbo().getHabboStats().cache.get(Skills.USER_TOOLS_CACHE_KEY);
                // With no uses left the user is warned and the method returns before any toggle or
                // reset is scheduled.
                if (userTools.getUses(skillId) <= 0) {
                    client.getHabbo().whisper(Emulator.getTexts().getValue("skills."+ skillName +".no_tool"), RoomChatMessageBubbles.ALERT);
                    return;
                }

                // Toggle first, then record the current Unix time under this item's id in the
                // shared Skills.itemTimers map.
                super.onClick(client, room, objects);
                Skills.itemTimers.put(this.getId(), Emulator.getIntUnixTimestamp());

                // The tool object is written back under the same cache key after the use is spent.
                userTools.removeUse(skillId);
                client.getHabbo().getHabboStats().cache.put(Skills.USER_TOOLS_CACHE_KEY, userTools);

                if(Emulator.getConfig().getBoolean("achievement."+ skillName +".enabled")) {
                    AchievementManager.progressAchievement(client.getHabbo(), Emulator.getGameEnvironment().getAchievementManager().getAchievement(Emulator.getConfig().getValue("achievement."+ skillName +".name")));
                }

                // Effect id comes from the skills.mining.enable config value.
                room.giveEffect(client.getHabbo(), Emulator.getConfig().getInt("skills."+ skillName +".enable"), 1);

                // Weighted random pick of a reward from the tool's item list
                int total = 0;
                SkillToolSettings skillToolSettings = Skills.getSkillToolManager().getSkillTool(userTools.getTool(skillId).getToolId());
                for (int itemId : skillToolSettings.getItemIds()) {
                    SkillItemSettings skillItemSettings = Skills.getSkillItemManager().getSkillItem(itemId);
                    total += skillItemSettings.getChance();
                }
                // random lies in [0, total), and chances are subtracted in list order until it
                // reaches zero or below. With chances 50, 30, 20 and random 65: 65-50=15, then
                // 15-30=-15, so index 1 wins. The loop stops before the last index, so random 95
                // leaves 15 after two steps and falls to index 2.
                int idx = 0; double random = Math.random() * total;
                for(; idx < skillToolSettings.getItemIds().size() - 1; idx++) {
                    SkillItemSettings skillItemSettings = Skills.getSkillItemManager().getSkillItem(skillToolSettings.getItemIds().get(idx));
                    random -= skillItemSettings.getChance();
                    if(random <= 0.0d) break;
                }

                SkillItemSettings skillItemSetting = Skills.getSkillItemManager().getSkillItem(skillToolSettings.getItemIds().get(idx));
                // One unit of the chosen item is added to the cached UserItems, which is then
                // stored back.
                UserItems userItems = (UserItems)client.getHabbo().getHabboStats().cache.get(Skills.USER_ITEMS_CACHE_KEY);
                userItems.addItem(skillItemSetting.getId(), 1);
                client.getHabbo().getHabboStats().cache.put(Skills.USER_ITEMS_CACHE_KEY, userItems);

                // Success whisper fills %name% with the reward's name.
                client.getHabbo().whisper(Emulator.getTexts().getValue("skills."+ skillName +".success").replace("%name%", skillItemSetting.getName()), RoomChatMessageBubbles.ALERT);
            } else {
                // A wired trigger with no client only toggles; no tool use or reward.
                super.onClick(client, room, objects);
            }

            // Reset the state after a random delay
            Emulator.getThreading().run(() -> {
                // Runs after result seconds. It resets only if the state is not already "0", flags
                // the item as needing an update and pushes the new state to the room.
                if (room == null) {
                    return;
                }

                if (!this.getExtradata().equals("0")) {
                    try {
                        this.setExtradata("0");
                        this.needsUpdate(true);
                        room.updateItemState(this);
                    } catch (Exception e) {
                    }
                }
            }, result * 1000);
        }
    }
}
