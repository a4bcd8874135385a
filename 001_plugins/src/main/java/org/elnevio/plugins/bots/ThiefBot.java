/*
 * Runs a room bot that buys a user's gathered items for skill 4 and sells that skill's tools,
 * driven only by chat. onUserSay matches configured keywords against the lowercased message. An
 * offer request prices every matching item the user holds, whispers the total and stores a
 * two-minute expiry for that user in brainData. A confirm inside that window removes the items
 * from the user's cached UserItems and pays each currency. A buy keyword either alerts the tool
 * price list or, with an order number, charges the user and adds the tool to their cached
 * UserTools; users beyond 1.5 tiles get a too-far reply instead.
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

public class ThiefBot extends VisitorBot {
    /**
     * Skill id that filters both the items this bot buys and the tools it sells; both constructors
     * fix it at 4.
     */
    private final int skillId;
    /**
     * Maps a user id to the unix second after which that user's quote can no longer be confirmed;
     * an entry is removed only by a completed sale and is overwritten by a new quote.
     */
    private final THashMap<Integer, Integer> brainData;
    /**
     * Prefix placed in every text key, giving keys such as skills.thief.sold.
     */
    private final String name;
    /**
     * Placed in the buy text keys, giving keys such as skills.thief.buylockpick.keyword.
     */
    private final String toolName;

    /**
     * Both constructors set the same fixed values, so a bot built from a database row behaves the
     * same as one built from another bot.
     */
    public ThiefBot(ResultSet set) throws SQLException {
        super(set);

        this.brainData = new THashMap<>();
        this.name = "thief";
        this.skillId = 4;
        this.toolName = "lockpick";
    }

    public ThiefBot(Bot bot) {
        super(bot);

        this.brainData = new THashMap<>();
        this.name = "thief";
        this.skillId = 4;
        this.toolName = "lockpick";
    }

    public static void initialise() {
    }

    @Override
    public void onUserSay(RoomChatMessage message) {
        // Keywords are matched as substrings of the lowercased message, so a keyword containing
        // capitals in the text config would never match.
        if(message.getMessage().toLowerCase().contains(Emulator.getTexts().getValue("skills."+ this.name +".getoffer.keyword")) ||
            message.getMessage().toLowerCase().contains(Emulator.getTexts().getValue("skills."+ this.name +".confirmsale.keyword"))) {
            // Trading requires the user within 1.5 tiles; users farther away fall through to the
            // too-far reply at the end of the method.
            if(this.getRoomUnit().getCurrentLocation().distance(message.getHabbo().getRoomUnit().getCurrentLocation()) <= 1.5) {
                //Get user items
                UserItems userItems = (UserItems) message.getHabbo().getHabboStats().cache.get(Skills.USER_ITEMS_CACHE_KEY);

                // Keys are item ids and values are the amounts held.
                TIntIntHashMap items = userItems.getItems();

                // An empty map ends the exchange before any prices are looked up.
                if(items.size() == 0) {
                    talk(Emulator.getTexts().getValue("skills."+ this.name +".getoffer.no_items"));
                    return;
                }

                SkillItemManager skillItemManager = Skills.getSkillItemManager();

                // Totals are rebuilt on every message, so a confirm pays for what the user holds
                // at confirm time, not for what was quoted.
                int coins = 0;
                int duckets = 0;
                int diamonds = 0;

                TIntIntHashMap pointsTypes = new TIntIntHashMap();
                int pointsAmount = 0;

                List<Integer> validSoldItems = new ArrayList<>();

                // Every configured item of this skill that the user holds is priced, with each
                // currency adding price times amount; for example, credits 3 with 4 held adds 12
                // coins.
                for(SkillItemSettings skillItemSettings : skillItemManager.getSkillItems().values()) {
                    if(skillItemSettings.getSkillId() == skillId && items.containsKey(skillItemSettings.getId())) {
                        int amount = items.get(skillItemSettings.getId());
                        if(skillItemSettings.getCredits() > 0) {
                            coins += skillItemSettings.getCredits() * amount;
                        }
                        if(skillItemSettings.getDiamonds() > 0) {
                            diamonds += skillItemSettings.getDiamonds() * amount;
                        }
                        if(skillItemSettings.getDuckets() > 0) {
                            duckets += skillItemSettings.getDuckets() * amount;
                        }
                        if(skillItemSettings.getPointsAmount() > 0) {
                            pointsAmount += skillItemSettings.getPointsAmount() * amount;
                            // Points are also kept per points type, so each type is paid its own share.
                            pointsTypes.adjustOrPutValue(skillItemSettings.getPointsType(), skillItemSettings.getPointsAmount() * amount, skillItemSettings.getPointsAmount() * amount);
                        }
                        // An item is listed for removal even when all its prices are zero, so a
                        // sale also takes worthless items of this skill.
                        validSoldItems.add(skillItemSettings.getId());
                    }
                }

                // Reached when the user holds only items belonging to other skills.
                if(validSoldItems.size() == 0) {
                    this.talk(Emulator.getTexts().getValue("skills."+ this.name +".getoffer.no_items"));
                    return;
                }
                // The user holds items of this skill, but none has any price, so there is nothing
                // to offer.
                if(coins == 0 && duckets == 0 && diamonds == 0 && pointsAmount == 0) {
                    this.talk(Emulator.getTexts().getValue("skills."+ this.name +".getoffer.worthless"));
                    return;
                }


                // When a message holds both keywords, the quote branch wins and no sale takes
                // place.
                if(message.getMessage().toLowerCase().contains(Emulator.getTexts().getValue("skills."+ this.name +".getoffer.keyword"))) {
                    // THashSet does not keep insertion order, so the currencies in the joined
                    // offer text can appear in any order.
                    THashSet<String> coinStrings = new THashSet<>();
                    if(coins > 0) {
                        coinStrings.add(coins+" "+Emulator.getTexts().getValue("skills."+ this.name +".currencies.credits"));
                    }
                    if(duckets > 0) {
                        coinStrings.add(duckets+" "+Emulator.getTexts().getValue("skills."+ this.name +".currencies.duckets"));
                    }
                    if(diamonds > 0) {
                        coinStrings.add(diamonds+" "+Emulator.getTexts().getValue("skills."+ this.name +".currencies.diamonds"));
                    }
                    if(pointsAmount > 0) {
                        coinStrings.add(pointsAmount+" "+Emulator.getTexts().getValue("skills."+ this.name +".currencies.points"));
                    }
                    String offer = String.join(", ", coinStrings);
                    // The quote is whispered only to the user who asked.
                    this.whisper(Emulator.getTexts().getValue("skills."+ this.name +".offer").replaceAll("%offer%", offer), message.getHabbo());
                    // The quote stays valid for 120 seconds, and asking again restarts that
                    // window.
                    this.brainData.put(message.getHabbo().getHabboInfo().getId(), Emulator.getIntUnixTimestamp()+120);
                    return;
                } else if(message.getMessage().toLowerCase().contains(Emulator.getTexts().getValue("skills."+ this.name +".confirmsale.keyword")) &&
                        this.brainData.containsKey(message.getHabbo().getHabboInfo().getId()) &&
                        this.brainData.get(message.getHabbo().getHabboInfo().getId()) > Emulator.getIntUnixTimestamp()) {
                    // Reached only with an unexpired quote for this user; a late or unquoted
                    // confirm gets no reply from this block, and items are removed before any
                    // payment.
                    for(int itemId : validSoldItems) {
                        userItems.removeItem(itemId);
                    }

                    // The changed UserItems is stored back under the same cache key that the
                    // inventory and fishing commands read.
                    message.getHabbo().getHabboStats().cache.put(Skills.USER_ITEMS_CACHE_KEY, userItems);

                    if(coins > 0) {
                        message.getHabbo().giveCredits(coins);
                    }
                    if(duckets > 0) {
                        message.getHabbo().givePixels(duckets);
                    }
                    if(diamonds > 0) {
                        // Points type 5 is the type that the tool price list labels as diamonds.
                        message.getHabbo().givePoints(5, diamonds);
                    }
                    // Each points type is paid its summed total in one call; for example, two
                    // items of type 7 worth 2 and 3 pay 5 once.
                    for(int pointsType : pointsTypes.keys()) {
                        message.getHabbo().givePoints(pointsType, pointsTypes.get(pointsType));
                    }
                    this.talk(Emulator.getTexts().getValue("skills."+ this.name +".sold"));

                    // Dropping the entry means a second confirm needs a new quote.
                    this.brainData.remove(message.getHabbo().getHabboInfo().getId());
                    return;
                }
            }
        }

        if(message.getMessage().toLowerCase().contains(Emulator.getTexts().getValue("skills."+ this.name +".buy"+ toolName +".keyword"))) {
            if(this.getRoomUnit().getCurrentLocation().distance(message.getHabbo().getRoomUnit().getCurrentLocation()) <= 1.5) {
                // The message is split on single spaces: the keyword alone lists the tools, the
                // keyword plus a number buys the tool with that order number, and any other word
                // count does nothing.
                String[] messageSplit = message.getMessage().toLowerCase().split(" ");

                if(messageSplit.length == 1) {
                    StringBuilder alert = new StringBuilder();

                    // Each tool's price label comes from its points type: -1 is credits, 0 is
                    // duckets, 5 is diamonds, and any other value uses the generic points name.
                    for(SkillToolSettings tool : Skills.getSkillToolManager().getSkillToolsBySkill(skillId)) {
                        String type = Emulator.getTexts().getValue("skills."+ this.name +".currencies.points");
                        if(tool.getPointsType() == -1) {
                            type = Emulator.getTexts().getValue("skills."+ this.name +".currencies.credits");
                        } else if(tool.getPointsType() == 0) {
                            type = Emulator.getTexts().getValue("skills."+ this.name +".currencies.duckets");
                        }else if(tool.getPointsType() == 5) {
                            type = Emulator.getTexts().getValue("skills."+ this.name +".currencies.diamonds");
                        }
                        // %id% shows the tool's order number, which is the number the user types
                        // to buy it.
                        alert.append(Emulator.getTexts().getValue("skills."+ this.name +".buy"+ toolName +".alert").replace("%id%", tool.getOrder() + "")
                                .replace("%name%", tool.getName())
                                .replace("%price%", tool.getPointsAmount()+ " "+ type));
                    }
                    message.getHabbo().alert(alert.toString());
                } else if(messageSplit.length == 2) {
                    // The value stays -1 when parsing fails, so non-numbers, zero and negative
                    // numbers all end silently at the next check.
                    int toolOrderId = -1;

                    try {
                        toolOrderId = Integer.parseInt(messageSplit[1]);
                    } catch (Exception e) {
                    }

                    if(toolOrderId < 1) {
                        return;
                    }

                    // Order numbers are looked up per skill, so the same number can name a
                    // different tool for another skill.
                    if(!Skills.getSkillToolManager().hasSkillToolOrder(skillId, toolOrderId)) {
                        this.talk(Emulator.getTexts().getValue("skills."+ this.name +".buy"+ toolName +".not_selling"));
                        return;
                    }

                    SkillToolSettings skillToolSettings = Skills.getSkillToolManager().getSkillToolOrder(skillId, toolOrderId);

                    // Affordability is checked against credits for type -1 and against the
                    // matching currency balance otherwise, before anything is charged.
                    if(skillToolSettings.getPointsType() == -1) {
                        if(message.getHabbo().getHabboInfo().getCredits() < skillToolSettings.getPointsAmount()) {
                            this.talk(Emulator.getTexts().getValue("skills."+ this.name +".buy"+ toolName +".afford"));
                            return;
                        }
                    } else {
                        if(message.getHabbo().getHabboInfo().getCurrencyAmount(skillToolSettings.getPointsType()) < skillToolSettings.getPointsAmount()) {
                            this.talk(Emulator.getTexts().getValue("skills."+ this.name +".buy"+ toolName +".afford"));
                            return;
                        }
                    }

                    if(skillToolSettings.getPointsType() == -1) {
                        // The price is charged by giving its negative amount.
                        message.getHabbo().giveCredits(-skillToolSettings.getPointsAmount());
                    } else {
                        message.getHabbo().givePoints(skillToolSettings.getPointsType(), -skillToolSettings.getPointsAmount());
                    }

                    UserTools userTools = (UserTools) message.getHabbo().getHabboStats().cache.get(Skills.USER_TOOLS_CACHE_KEY);
                    // The tool is added with its configured uses under its own skill id, then
                    // stored back in the cache.
                    userTools.addTool(skillToolSettings.getId(), skillToolSettings.getSkillId(), skillToolSettings.getUses());

                    message.getHabbo().getHabboStats().cache.put(Skills.USER_TOOLS_CACHE_KEY, userTools);

                    this.talk(Emulator.getTexts().getValue("skills."+ this.name +".buy"+ toolName +".bought"));
                }
            }
        }

        // Any of the three keywords from a user beyond 1.5 tiles gets this public reply; the
        // distance test keeps it from firing for nearby users.
        if((message.getMessage().toLowerCase().contains(Emulator.getTexts().getValue("skills."+ this.name +".getoffer.keyword")) ||
                message.getMessage().toLowerCase().contains(Emulator.getTexts().getValue("skills."+ this.name +".confirmsale.keyword")) ||
                message.getMessage().toLowerCase().contains(Emulator.getTexts().getValue("skills."+ this.name +".buy"+ toolName +".keyword"))) &&
                this.getRoomUnit().getCurrentLocation().distance(message.getHabbo().getRoomUnit().getCurrentLocation()) > 1.5) {
            this.talk(Emulator.getTexts().getValue("skills."+ this.name +".too_far"));
        }
    }

    @Override
    public void onUserEnter(Habbo habbo) {
        // Every user entering the room is greeted privately.
        this.whisper(Emulator.getTexts().getValue("skills."+ this.name +".welcome"), habbo);
    }
}
