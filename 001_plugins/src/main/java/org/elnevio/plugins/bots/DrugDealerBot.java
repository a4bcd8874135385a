/*
 * A room bot that buys a user's skill items for currency and sells skill tools, driven by chat
 * keywords read from the emulator texts under the "skills.drugdealer." prefix. onUserSay tries
 * three branches in order: an offer or confirm branch that values the user's items for skill 5
 * through the shared SkillItemManager, a buy branch that lists or sells tools from the
 * SkillToolManager, and a fallback for keywords said from too far away. A sale needs two messages
 * in order: the offer keyword records a deadline in brainData, and the confirm keyword pays only
 * before that deadline passes. Item and tool holdings are read from the user's HabboStats cache
 * and written back to it under the Skills cache keys.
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

public class DrugDealerBot extends VisitorBot {
    /**
     * Skill id that filters both the items this bot prices and the tools it sells.
     */
    private final int skillId = 5;
    /**
     * Maps a user id to the Unix timestamp, in seconds, until which that user's last offer can be
     * confirmed; one map is shared by every user talking to this bot instance.
     */
    private final THashMap<Integer, Integer> brainData = new THashMap<>();
    /**
     * Middle segment of every text key this bot reads, e.g. "skills.drugdealer.sold".
     */
    private final String name = "drugdealer";
    private final String toolName = "packets";

    public DrugDealerBot(ResultSet set) throws SQLException {
        super(set);
    }
    public DrugDealerBot(Bot bot) { super(bot); }

    @Override
    public void onUserSay(RoomChatMessage message) {

        // Taken when the offer or confirm keyword is said within 1.5 tiles; both keywords run the
        // same valuation, so a confirmation pays for the items held now, not those held at offer
        // time.
        if ((message.getMessage().toLowerCase().contains(Emulator.getTexts().getValue("skills." + this.name + ".getoffer.keyword")) || message.getMessage().toLowerCase().contains(Emulator.getTexts().getValue("skills." + this.name + ".confirmsale.keyword"))) && getRoomUnit().getCurrentLocation().distance(message.getHabbo().getRoomUnit().getCurrentLocation()) <= 1.5) {
            // The user's stats cache must already hold a UserItems under this key; its map goes
            // from item id to count held.
            UserItems userItems = (UserItems) message.getHabbo().getHabboStats().cache.get(Skills.USER_ITEMS_CACHE_KEY);
            TIntIntHashMap items = userItems.getItems();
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

            // Walks the whole item catalogue, keeping only entries of this skill that the user
            // holds; each total adds price times count, e.g. an item worth 10 credits held 3 times
            // adds 30 to coinsAmount.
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
                        // This single total across all points types only feeds the offer text and
                        // the worthless check; payment uses pointsTypes.
                        pointsAmount += (skillItemSettings.getPointsAmount() * amount);
                        // Points are also kept per points type, so each type is paid its own share.
                        pointsTypes.adjustOrPutValue(skillItemSettings.getPointsType(), skillItemSettings.getPointsAmount() * amount, skillItemSettings.getPointsAmount() * amount);
                    }
                    // An id is recorded even when all its prices are zero, so such items are also
                    // removed on sale.
                    itemIds.add(skillItemSettings.getId());
                }
            }

            // Reached when the user holds items but none of this skill.
            if (itemIds.size() == 0) {
                this.talk(Emulator.getTexts().getValue("skills." + this.name + ".getoffer.no_items"));
                return;
            }

            // Items of this skill priced zero in every currency get their own reply instead of an
            // offer.
            if (coinsAmount == 0 && ducketsAmount == 0 && diamondsAmount == 0 && pointsAmount == 0) {
                this.talk(Emulator.getTexts().getValue("skills." + this.name + ".getoffer.worthless"));
                return;
            }

            // A message holding both keywords is treated as an offer request, because this branch
            // returns first.
            if (message.getMessage().toLowerCase().contains(Emulator.getTexts().getValue("skills." + this.name + ".getoffer.keyword"))) {
                // Joined order follows hash set iteration, not the order the parts are added.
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
                // Example: 30 credits and 12 points become two parts, each an amount, a space and
                // the currency word, joined with ", ".
                String offer = String.join(", ", coinStrings);

                this.whisper(Emulator.getTexts().getValue("skills." + this.name + ".offer").replaceAll("%offer%", offer), message.getHabbo());
                // The offer stays open for 120 seconds: made at timestamp 1000 it is stored as
                // 1120, and confirm works while the current timestamp is at most 1119; repeating
                // the offer resets it.
                brainData.put(message.getHabbo().getHabboInfo().getId(), Emulator.getIntUnixTimestamp() + 120);
                return;
            }

            // Without an unexpired deadline, control falls through and a nearby user gets no reply
            // unless the message also holds the buy keyword.
            if (message.getMessage().toLowerCase().contains(Emulator.getTexts().getValue("skills." + this.name + ".confirmsale.keyword")) && brainData.containsKey(message.getHabbo().getHabboInfo().getId()) && brainData.get(message.getHabbo().getHabboInfo().getId()) > Emulator.getIntUnixTimestamp()) {

                // Every valued item id of this skill is removed; items of other skills stay.
                for (int itemId : itemIds) {
                    userItems.removeItem(itemId);
                }

                // Putting the object back keeps the cache entry holding the updated items.
                message.getHabbo().getHabboStats().cache.put(Skills.USER_ITEMS_CACHE_KEY, userItems);

                if (coinsAmount > 0) {
                    message.getHabbo().giveCredits(coinsAmount);
                }
                if (ducketsAmount > 0) {
                    message.getHabbo().givePixels(ducketsAmount);
                }
                if (diamondsAmount > 0) {
                    // Diamonds are paid as points type 5, the type the tool list labels with the
                    // diamonds text.
                    message.getHabbo().givePoints(5, diamondsAmount);
                }
                // Each points type gets its own sum, e.g. two items of one type worth 6 and 4 pay
                // that type 10 in one call.
                for (int pointsType : pointsTypes.keys()) {
                    message.getHabbo().givePoints(pointsType, pointsTypes.get(pointsType));
                }
                this.talk(Emulator.getTexts().getValue("skills." + this.name + ".sold"));
                // Removing the deadline makes a second confirm need a fresh offer.
                brainData.remove(message.getHabbo().getHabboInfo().getId());
                return;
            }
        }

        // Splitting on single spaces separates a bare request from one carrying an order number.
        if (message.getMessage().toLowerCase().contains(Emulator.getTexts().getValue("skills." + this.name + ".buypackets.keyword")) && getRoomUnit().getCurrentLocation().distance(message.getHabbo().getRoomUnit().getCurrentLocation()) <= 1.5) {
            String[] params = message.getMessage().toLowerCase().split(" ");

            // A bare keyword lists every tool of this skill in one alert, one filled-in template
            // per tool.
            if (params.length == 1) {
                StringBuilder alertMessage = new StringBuilder();
                List<SkillToolSettings> skillToolSettings = Skills.getSkillToolManager().getSkillToolsBySkill(this.skillId);

                for (SkillToolSettings skillToolSetting : skillToolSettings) {
                    // Type -1 is labelled credits, 0 duckets and 5 diamonds; any other type gets
                    // the generic points word.
                    String type = Emulator.getTexts().getValue("skills." + this.name + ".currencies.points");
                    if (skillToolSetting.getPointsType() == -1) {

                        type = Emulator.getTexts().getValue("skills." + this.name + ".currencies.credits");
                    } else if (skillToolSetting.getPointsType() == 0) {

                        type = Emulator.getTexts().getValue("skills." + this.name + ".currencies.duckets");
                    } else if (skillToolSetting.getPointsType() == 5) {

                        type = Emulator.getTexts().getValue("skills." + this.name + ".currencies.diamonds");
                    }
                    // %id% shows the tool's order number, which the buyer types after the keyword.
                    alertMessage.append(
                            Emulator.getTexts().getValue("skills." + this.name + ".buypackets.alert")
                                    .replace("%id%", String.valueOf(skillToolSetting.getOrder()))
                                    .replace("%name%", skillToolSetting.getName())
                                    .replace("%price%", skillToolSetting.getPointsAmount() + " " + type));
                }

                message.getHabbo().alert(alertMessage.toString());
                return;
            }

            // Example: the keyword followed by "2" selects order 2; three or more words match
            // neither case and get no reply here.
            if (params.length == 2) {
                int id = -1;
                // A non-numeric argument leaves id at -1, so it and 0 end the call silently.
                try {id = Integer.parseInt(params[1]);} catch (Exception ignored){}

                if (id < 1) {
                    return;
                }

                if (!Skills.getSkillToolManager().hasSkillToolOrder(this.skillId, id)) {
                    this.talk(Emulator.getTexts().getValue("skills." + this.name + ".buypackets.not_selling"));
                    return;
                }

                SkillToolSettings skillToolSettings = Skills.getSkillToolManager().getSkillToolOrder(this.skillId, id);

                // Credits are checked with getCredits and every other type with getCurrencyAmount;
                // a balance equal to the price is enough.
                if (skillToolSettings.getPointsType() == -1) {
                    if (message.getHabbo().getHabboInfo().getCredits() < skillToolSettings.getPointsAmount()) {
                        this.talk(Emulator.getTexts().getValue("skills." + this.name + ".buypackets.afford"));
                        return;
                    }
                } else {
                    if (message.getHabbo().getHabboInfo().getCurrencyAmount(skillToolSettings.getPointsType()) < skillToolSettings.getPointsAmount()) {
                        this.talk(Emulator.getTexts().getValue("skills." + this.name + ".buypackets.afford"));
                        return;
                    }
                }

                // The price is charged by giving its negative through the same calls that pay out
                // sales.
                if (skillToolSettings.getPointsType() == -1) {
                    message.getHabbo().giveCredits(-skillToolSettings.getPointsAmount());
                } else {
                    message.getHabbo().givePoints(skillToolSettings.getPointsType(), -skillToolSettings.getPointsAmount());
                }

                // The stats cache must already hold a UserTools under this key.
                UserTools userTools = (UserTools) message.getHabbo().getHabboStats().cache.get(Skills.USER_TOOLS_CACHE_KEY);
                // The tool is added with its configured number of uses.
                userTools.addTool(skillToolSettings.getId(), skillToolSettings.getSkillId(), skillToolSettings.getUses());
                message.getHabbo().getHabboStats().cache.put(Skills.USER_TOOLS_CACHE_KEY, userTools);

                this.talk(Emulator.getTexts().getValue("skills." + this.name + ".buypackets.bought"));

                return;
            }
        }

        // Fallback for any of the three keywords said from more than 1.5 tiles away.
        if ((message.getMessage().toLowerCase().contains(Emulator.getTexts().getValue("skills." + this.name + ".getoffer.keyword")) || message.getMessage().toLowerCase().contains(Emulator.getTexts().getValue("skills." + this.name + ".confirmsale.keyword")) || message.getMessage().toLowerCase().contains(Emulator.getTexts().getValue("skills." + this.name + ".buypackets.keyword"))) && getRoomUnit().getCurrentLocation().distance(message.getHabbo().getRoomUnit().getCurrentLocation()) > 1.5) {
            this.talk(Emulator.getTexts().getValue("skills." + this.name + ".too_far"));
            return;
        }

    }

    @Override
    public void onUserEnter(Habbo habbo) {
        // Each user entering the room gets the welcome text as a whisper.
        this.whisper(Emulator.getTexts().getValue("skills." + this.name + ".welcome"), habbo);
    }
    /**
     * Empty body, so calling it has no effect.
     */
    public static void initialise() {}
}
