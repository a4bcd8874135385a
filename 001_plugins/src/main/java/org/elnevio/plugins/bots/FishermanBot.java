/*
 * A room bot that buys a user's skill items for skill 1 and sells tools for that skill, reacting
 * to chat keywords from the emulator texts under the "skills.fisherman." prefix. onUserSay checks,
 * in order, an offer or confirm branch that values the user's items through the shared
 * SkillItemManager, a "buyrod" branch that lists or sells tools from the SkillToolManager, and a
 * fallback for keywords said from too far away. Selling is a two-step exchange: an offer stores a
 * deadline per user in brainData, and a later confirm pays out only before it. Holdings live in
 * the user's HabboStats cache under the Skills cache keys and are written back there after each
 * change.
 */
package org.elnevio.plugins.bots;

import com.eu.habbo.Emulator;
import com.eu.habbo.habbohotel.bots.Bot;
import com.eu.habbo.habbohotel.bots.VisitorBot;
import com.eu.habbo.habbohotel.rooms.RoomChatMessage;
import com.eu.habbo.habbohotel.users.Habbo;

import gnu.trove.map.hash.THashMap;
import gnu.trove.map.hash.TIntIntHashMap;
import gnu.trove.set.hash.THashSet;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.elnevio.plugins.Skills;
import org.elnevio.plugins.managers.SkillItemManager;
import org.elnevio.plugins.managers.SkillItemSettings;
import org.elnevio.plugins.managers.SkillToolSettings;
import org.elnevio.plugins.managers.UserItems;
import org.elnevio.plugins.managers.UserTools;

public class FishermanBot extends VisitorBot {
    /**
     * Only catalogue items and tools whose skill id equals this value are priced or sold.
     */
    private final int skillId = 1;
    /**
     * User id to the Unix timestamp, in seconds, until which that user may confirm the last offer;
     * shared by all users of this bot instance.
     */
    private final THashMap<Integer, Integer> brainData = new THashMap<>();
    /**
     * Middle segment of every text key, e.g. "skills.fisherman.buyrod.keyword".
     */
    private final String name = "fisherman";
    private final String toolName = "rod";

    public FishermanBot(ResultSet set) throws SQLException {
        super(set);
    }
    public FishermanBot(Bot bot) { super(bot); }

    @Override
    public void onUserSay(RoomChatMessage message) {

        // The offer and confirm keywords count only within 1.5 tiles; both recompute the value, so
        // a confirm pays for the current holdings.
        if ((message.getMessage().toLowerCase().contains(Emulator.getTexts().getValue("skills." + this.name + ".getoffer.keyword")) || message.getMessage().toLowerCase().contains(Emulator.getTexts().getValue("skills." + this.name + ".confirmsale.keyword"))) && getRoomUnit().getCurrentLocation().distance(message.getHabbo().getRoomUnit().getCurrentLocation()) <= 1.5) {
            // Needs a UserItems already stored in the user's stats cache; its map is item id to
            // count held.
            UserItems userItems = (UserItems) message.getHabbo().getHabboStats().cache.get(Skills.USER_ITEMS_CACHE_KEY);
            TIntIntHashMap items = userItems.getItems();
            // An empty holding is refused before any catalogue lookup.
            if (items.size() == 0) {
                this.talk(Emulator.getTexts().getValue("skills." + this.name + ".getoffer.no_items"));
                return;
            }

            SkillItemManager skillItemManager = Skills.getSkillItemManager();

            int coinsAmount = 0;
            int ducketsAmount = 0;
            int diamondsAmount = 0;
            TIntIntHashMap pointsTypes = new TIntIntHashMap();
            int pointsAmount = 0;
            List<Integer> itemIds = new ArrayList<>();

            // The whole catalogue is scanned and filtered to this skill and to ids the user holds;
            // e.g. an item worth 5 duckets held 4 times adds 20 to ducketsAmount.
            for (SkillItemSettings skillItemSettings : skillItemManager.getSkillItems().values()) {
                if (skillItemSettings.getSkillId() == this.skillId && items.containsKey(skillItemSettings.getId())) {
                    int amount = items.get(skillItemSettings.getId());

                    if (skillItemSettings.getCredits() > 0) {
                        coinsAmount += (skillItemSettings.getCredits() * amount);
                    }

                    if (skillItemSettings.getDiamonds() > 0) {
                        diamondsAmount += (skillItemSettings.getDiamonds() * amount);
                    }

                    if (skillItemSettings.getDuckets() > 0) {
                        ducketsAmount += (skillItemSettings.getDuckets() * amount);
                    }

                    if (skillItemSettings.getPointsAmount() > 0) {
                        // This cross-type total is used for the offer text and the worthless check
                        // only; payouts come from pointsTypes.
                        pointsAmount += (skillItemSettings.getPointsAmount() * amount);
                        // Points are also kept per points type, so each type is paid its own share.
                        pointsTypes.adjustOrPutValue(skillItemSettings.getPointsType(), skillItemSettings.getPointsAmount() * amount, skillItemSettings.getPointsAmount() * amount);
                    }
                    // Zero-priced items of this skill are still listed, so they are removed on
                    // sale too.
                    itemIds.add(skillItemSettings.getId());
                }
            }

            // The user holds items, but none belong to this skill.
            if (itemIds.size() == 0) {
                this.talk(Emulator.getTexts().getValue("skills." + this.name + ".getoffer.no_items"));
                return;
            }

            // All matching items priced zero everywhere give the worthless reply.
            if (coinsAmount == 0 && ducketsAmount == 0 && diamondsAmount == 0 && pointsAmount == 0) {
                this.talk(Emulator.getTexts().getValue("skills." + this.name + ".getoffer.worthless"));
                return;
            }

            // The offer branch returns first, so a message holding both keywords only gets an
            // offer.
            if (message.getMessage().toLowerCase().contains(Emulator.getTexts().getValue("skills." + this.name + ".getoffer.keyword"))) {
                // Parts are joined in hash set iteration order, not insertion order.
                THashSet<String> coinStrings = new THashSet<>();
                if (coinsAmount > 0) {
                    coinStrings.add(coinsAmount + " " + Emulator.getTexts().getValue("skills." + this.name + ".currencies.credits"));
                }
                if (ducketsAmount > 0) {
                    coinStrings.add(ducketsAmount + " " + Emulator.getTexts().getValue("skills." + this.name + ".currencies.duckets"));
                }
                if (diamondsAmount > 0) {
                    coinStrings.add(diamondsAmount + " " + Emulator.getTexts().getValue("skills." + this.name + ".currencies.diamonds"));
                }
                if (pointsAmount > 0) {
                    coinStrings.add(pointsAmount + " " + Emulator.getTexts().getValue("skills." + this.name + ".currencies.points"));
                }
                String offer = String.join(", ", coinStrings);

                // Each part is an amount, a space and a currency word; e.g. 20 duckets and 8
                // diamonds give two parts separated by ", ".
                this.whisper(Emulator.getTexts().getValue("skills." + this.name + ".offer").replaceAll("%offer%", offer), message.getHabbo());
                // Deadline is now plus 120 seconds: an offer at 500 is stored as 620 and confirm
                // works up to timestamp 619; a repeated offer overwrites it.
                brainData.put(message.getHabbo().getHabboInfo().getId(), Emulator.getIntUnixTimestamp() + 120);
                return;
            }

            // Without a live deadline the message falls through, and a nearby user hears nothing
            // unless it also holds the buy keyword.
            if (message.getMessage().toLowerCase().contains(Emulator.getTexts().getValue("skills." + this.name + ".confirmsale.keyword")) && brainData.containsKey(message.getHabbo().getHabboInfo().getId()) && brainData.get(message.getHabbo().getHabboInfo().getId()) > Emulator.getIntUnixTimestamp()) {

                // Removes every valued item id of this skill; other skills' items stay.
                for (int itemId : itemIds) {
                    userItems.removeItem(itemId);
                }

                // Stores the changed UserItems back under the same key.
                message.getHabbo().getHabboStats().cache.put(Skills.USER_ITEMS_CACHE_KEY, userItems);

                if (coinsAmount > 0) {
                    message.getHabbo().giveCredits(coinsAmount);
                }
                if (ducketsAmount > 0) {
                    message.getHabbo().givePixels(ducketsAmount);
                }
                if (diamondsAmount > 0) {
                    // Diamonds go out as points type 5, matching the diamonds label in the tool
                    // list.
                    message.getHabbo().givePoints(5, diamondsAmount);
                }
                // Each points type is paid its summed amount in a single call.
                for (int pointsType : pointsTypes.keys()) {
                    message.getHabbo().givePoints(pointsType, pointsTypes.get(pointsType));
                }
                this.talk(Emulator.getTexts().getValue("skills." + this.name + ".sold"));
                // Clearing the deadline makes the next confirm need a new offer.
                brainData.remove(message.getHabbo().getHabboInfo().getId());
                return;
            }
        }

        // The buy keyword counts only within 1.5 tiles; splitting on spaces tells a bare request
        // from one with an order number.
        if (message.getMessage().toLowerCase().contains(Emulator.getTexts().getValue("skills." + this.name + ".buyrod.keyword")) && getRoomUnit().getCurrentLocation().distance(message.getHabbo().getRoomUnit().getCurrentLocation()) <= 1.5) {
            String[] params = message.getMessage().toLowerCase().split(" ");

            // A bare keyword shows all tools of this skill in one alert, one template per tool.
            if (params.length == 1) {
                StringBuilder alertMessage = new StringBuilder();
                List<SkillToolSettings> skillToolSettings = Skills.getSkillToolManager().getSkillToolsBySkill(this.skillId);

                for (SkillToolSettings skillToolSetting : skillToolSettings) {
                    // Price label: -1 is credits, 0 duckets, 5 diamonds, anything else the generic
                    // points word.
                    String type = Emulator.getTexts().getValue("skills." + this.name + ".currencies.points");
                    if (skillToolSetting.getPointsType() == -1) {

                        type = Emulator.getTexts().getValue("skills." + this.name + ".currencies.credits");
                    } else if (skillToolSetting.getPointsType() == 0) {

                        type = Emulator.getTexts().getValue("skills." + this.name + ".currencies.duckets");
                    } else if (skillToolSetting.getPointsType() == 5) {

                        type = Emulator.getTexts().getValue("skills." + this.name + ".currencies.diamonds");
                    }
                    // The buyer types the order number shown as %id% to pick a tool.
                    alertMessage.append(
                            Emulator.getTexts().getValue("skills." + this.name + ".buyrod.alert")
                                    .replace("%id%", skillToolSetting.getOrder() + "")
                                    .replace("%name%", skillToolSetting.getName())
                                    .replace("%price%", skillToolSetting.getPointsAmount() + " " + type));
                }

                message.getHabbo().alert(alertMessage.toString());
                return;
            }

            // Example: the keyword then "3" buys order 3; longer messages match no case and get no
            // reply here.
            if (params.length == 2) {
                int id = -1;
                // A failed parse leaves id at -1, so it and 0 return without a reply.
                try {id = Integer.parseInt(params[1]);} catch (Exception ignored){}

                if (id < 1) {
                    return;
                }

                // Order numbers are looked up within this skill only.
                if (!Skills.getSkillToolManager().hasSkillToolOrder(this.skillId, id)) {
                    this.talk(Emulator.getTexts().getValue("skills." + this.name + ".buyrod.not_selling"));
                    return;
                }

                SkillToolSettings skillToolSettings = Skills.getSkillToolManager().getSkillToolOrder(this.skillId, id);

                // Type -1 is checked against getCredits, other types against getCurrencyAmount; an
                // exact balance passes.
                if (skillToolSettings.getPointsType() == -1) {
                    if (message.getHabbo().getHabboInfo().getCredits() < skillToolSettings.getPointsAmount()) {
                        this.talk(Emulator.getTexts().getValue("skills." + this.name + ".buyrod.afford"));
                        return;
                    }
                } else {
                    if (message.getHabbo().getHabboInfo().getCurrencyAmount(skillToolSettings.getPointsType()) < skillToolSettings.getPointsAmount()) {
                        this.talk(Emulator.getTexts().getValue("skills." + this.name + ".buyrod.afford"));
                        return;
                    }
                }

                // Charges by giving the negative price through the same payout calls.
                if (skillToolSettings.getPointsType() == -1) {
                    message.getHabbo().giveCredits(-skillToolSettings.getPointsAmount());
                } else {
                    message.getHabbo().givePoints(skillToolSettings.getPointsType(), -skillToolSettings.getPointsAmount());
                }

                // A UserTools must already be in the stats cache under this key.
                UserTools userTools = (UserTools) message.getHabbo().getHabboStats().cache.get(Skills.USER_TOOLS_CACHE_KEY);
                // Adds the tool with its skill id and configured number of uses, then writes the
                // object back.
                userTools.addTool(skillToolSettings.getId(), skillToolSettings.getSkillId(), skillToolSettings.getUses());
                message.getHabbo().getHabboStats().cache.put(Skills.USER_TOOLS_CACHE_KEY, userTools);

                this.talk(Emulator.getTexts().getValue("skills." + this.name + ".buyrod.bought"));

                return;
            }
        }

        // Answers too_far when any of the three keywords comes from more than 1.5 tiles away.
        if ((message.getMessage().toLowerCase().contains(Emulator.getTexts().getValue("skills." + this.name + ".getoffer.keyword")) || message.getMessage().toLowerCase().contains(Emulator.getTexts().getValue("skills." + this.name + ".confirmsale.keyword")) || message.getMessage().toLowerCase().contains(Emulator.getTexts().getValue("skills." + this.name + ".buyrod.keyword"))) && getRoomUnit().getCurrentLocation().distance(message.getHabbo().getRoomUnit().getCurrentLocation()) > 1.5) {
            this.talk(Emulator.getTexts().getValue("skills." + this.name + ".too_far"));
            return;
        }

    }

    @Override
    public void onUserEnter(Habbo habbo) {
        // Whispers the welcome text to each user who enters.
        this.whisper(Emulator.getTexts().getValue("skills." + this.name + ".welcome"), habbo);
    }
    /**
     * Empty body; calling it does nothing.
     */
    public static void initialise() {}
}
