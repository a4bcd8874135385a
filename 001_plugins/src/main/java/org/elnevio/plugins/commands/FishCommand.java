/*
 * Starts a timed fishing attempt for the calling user and later awards one weighted-random item
 * from the rod's catch list. handle checks, in order, for a FishermanBot in the room, water on the
 * tile the user faces, a skill 1 tool with uses left, and no attempt already running. It then
 * stores a start timestamp and a busy flag in the user's stats cache, spends one use and schedules
 * a task after a random number of seconds. The task pays out only if the user is still in a room
 * and the cached timestamp still equals this attempt's, and it then clears the busy flag.
 */
package org.elnevio.plugins.commands;

import com.eu.habbo.Emulator;
import com.eu.habbo.habbohotel.achievements.AchievementManager;
import com.eu.habbo.habbohotel.bots.Bot;
import com.eu.habbo.habbohotel.commands.Command;
import com.eu.habbo.habbohotel.gameclients.GameClient;
import com.eu.habbo.habbohotel.items.interactions.InteractionWater;
import com.eu.habbo.habbohotel.rooms.Room;
import com.eu.habbo.habbohotel.rooms.RoomChatMessageBubbles;
import com.eu.habbo.habbohotel.rooms.RoomTile;
import com.eu.habbo.habbohotel.rooms.RoomUnit;
import com.eu.habbo.habbohotel.users.HabboItem;

import java.util.Random;

import org.elnevio.plugins.Skills;
import org.elnevio.plugins.bots.FishermanBot;
import org.elnevio.plugins.managers.SkillItemSettings;
import org.elnevio.plugins.managers.SkillToolSettings;
import org.elnevio.plugins.managers.UserItems;
import org.elnevio.plugins.managers.UserTools;

public class FishCommand extends Command {

    /**
     * Skill id 1 selects which of the user's tools counts as the rod.
     */
    private final int skillId;

    public FishCommand(String permission, String[] keys) {
        super(permission, keys);
        this.skillId = 1;
    }

    @Override
    public boolean handle(GameClient gameClient, String[] strings) throws Exception {
        RoomUnit roomUnit = gameClient.getHabbo().getRoomUnit();
        Room room = gameClient.getHabbo().getHabboInfo().getCurrentRoom();

        // Water is searched for only on the single tile in front of the user's body rotation.
        RoomTile tile = room.getLayout().getTileInFront(roomUnit.getCurrentLocation(), roomUnit.getBodyRotation().getValue());


        boolean isFisherman = false;

        for (Bot bot : room.getCurrentBots().valueCollection()) {
            if(bot instanceof FishermanBot) {
                isFisherman = true;
                break;
            }
        }

        if(!isFisherman) {
            gameClient.getHabbo().whisper(Emulator.getTexts().getValue("skills.cmd_fish.no_fisherman"), RoomChatMessageBubbles.ALERT);
            return true;
        }

        boolean foundWater = false;

        for(HabboItem habboItem : room.getItemsAt(tile)) {
            if(habboItem instanceof InteractionWater) {
                foundWater = true;
                break;
            }
        }

        if(!foundWater) {
            gameClient.getHabbo().whisper(Emulator.getTexts().getValue("skills.cmd_fish.no_water"), RoomChatMessageBubbles.ALERT);
            return true;
        }

        UserTools userTools = (UserTools) gameClient.getHabbo().getHabboStats().cache.get(Skills.USER_TOOLS_CACHE_KEY);

        // Zero or fewer remaining uses counts as having no rod.
        if(userTools.getUses(skillId) <= 0) {
            gameClient.getHabbo().whisper(Emulator.getTexts().getValue("skills.cmd_fish.no_rod"), RoomChatMessageBubbles.ALERT);
            return true;
        }

        int time = Emulator.getIntUnixTimestamp();

        // A missing flag counts as not fishing; a true flag blocks a new attempt until the
        // scheduled task clears it.
        if(gameClient.getHabbo().getHabboStats().cache.containsKey(Skills.IS_FISHING_CACHE_KEY) && (boolean)gameClient.getHabbo().getHabboStats().cache.get(Skills.IS_FISHING_CACHE_KEY)) {
            gameClient.getHabbo().whisper(Emulator.getTexts().getValue("skills.cmd_fish.already_fishing"), RoomChatMessageBubbles.ALERT);
            return true;
        }

        // This start time identifies the attempt, so the delayed task can tell whether the cache
        // still belongs to it.
        gameClient.getHabbo().getHabboStats().cache.put(Skills.FISHING_CACHE_KEY, time);
        gameClient.getHabbo().getHabboStats().cache.put(Skills.IS_FISHING_CACHE_KEY, true);

        //Use rod
        userTools.removeUse(skillId);
        // The use is spent when fishing starts, not when the catch is awarded.
        gameClient.getHabbo().getHabboStats().cache.put(Skills.USER_TOOLS_CACHE_KEY, userTools);

        //Random time
        Random rng = new Random();
        int min = Emulator.getConfig().getInt("skills.cmd_fish.time_min");
        int max = Emulator.getConfig().getInt("skills.cmd_fish.time_max");
        // The duration runs from min inclusive to max exclusive seconds, so min 10 and max 20
        // gives 10 to 19; nextInt rejects a range of zero or less, so max must exceed min.
        int range = max - min;
        int intTime = rng.nextInt(range) + min;

        // The effect id from config is applied for the same number of seconds as the wait.
        room.giveEffect(gameClient.getHabbo(), Emulator.getConfig().getInt("skills.cmd_fish.enable"), intTime);
        gameClient.getHabbo().whisper(Emulator.getTexts().getValue("skills.cmd_fish.fishing"), RoomChatMessageBubbles.ALERT);

        Emulator.getThreading().run(() -> {
            // The task runs later on the emulator's threads, so it rechecks that the user is still
            // online and in a room.
            if (gameClient.getHabbo() != null && gameClient.getHabbo().getHabboInfo().getCurrentRoom() != null) {
                // Both cached values must still match: the flag must be true and the start time
                // must equal the time captured by this call.
                if((int)gameClient.getHabbo().getHabboStats().cache.get(Skills.FISHING_CACHE_KEY) == time && (boolean)gameClient.getHabbo().getHabboStats().cache.get(Skills.IS_FISHING_CACHE_KEY)) {
                    //Gets the items based off chance.
                    int chanceTotal = 0;
                    UserTools playerTools = (UserTools) gameClient.getHabbo().getHabboStats().cache.get(Skills.USER_TOOLS_CACHE_KEY);
                    // The catch list comes from the tool the user holds for this skill at payout
                    // time, and each entry's chance adds to the total weight.
                    SkillToolSettings skillToolSettings = Skills.getSkillToolManager().getSkillTool(playerTools.getTool(skillId).getToolId());
                    for (int itemId : skillToolSettings.getItemIds()) {
                        SkillItemSettings skillItemSettings = Skills.getSkillItemManager().getSkillItem(itemId);
                        chanceTotal += skillItemSettings.getChance();
                    }

                    int i = 0;
                    // Weighted pick: with chances 50, 30 and 20 and rand 65, subtracting 50 leaves
                    // 15 and subtracting 30 goes negative, so i stops at 1; with rand 90 the value
                    // never drops to zero, and the loop ends on the last index, which takes the
                    // remaining weight without a test.
                    double rand = Math.random() * chanceTotal;

                    for(; i < skillToolSettings.getItemIds().size() - 1; i++) {
                        SkillItemSettings skillItemSettings = Skills.getSkillItemManager().getSkillItem(skillToolSettings.getItemIds().get(i));
                        rand -= skillItemSettings.getChance();

                        if(rand <= 0.0d) {
                            break;
                        }
                    }

                    SkillItemSettings skillItemSetting = Skills.getSkillItemManager().getSkillItem(skillToolSettings.getItemIds().get(i));

                    UserItems userItems = (UserItems) gameClient.getHabbo().getHabboStats().cache.get(Skills.USER_ITEMS_CACHE_KEY);
                    userItems.addItem(skillItemSetting.getId(), 1);
                    gameClient.getHabbo().getHabboStats().cache.put(Skills.USER_ITEMS_CACHE_KEY, userItems);
                    // Clearing the flag lets the user start another attempt.
                    gameClient.getHabbo().getHabboStats().cache.put(Skills.IS_FISHING_CACHE_KEY, false);

                    // Achievement progress is switched on by config, which also supplies the
                    // achievement's name.
                    if(Emulator.getConfig().getBoolean("achievement.fishing.enabled")) {
                        AchievementManager.progressAchievement(gameClient.getHabbo(), Emulator.getGameEnvironment().getAchievementManager().getAchievement(Emulator.getConfig().getValue("achievement.fishing.name")));
                    }

                    gameClient.getHabbo().whisper(Emulator.getTexts().getValue("skills.cmd_fish.success").replace("%name%", skillItemSetting.getName()), RoomChatMessageBubbles.ALERT);
                }
            }
        }, 1000 * intTime);

        return true;
    }
}
