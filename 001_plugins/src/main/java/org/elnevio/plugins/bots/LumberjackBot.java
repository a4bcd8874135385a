/*
 * A room bot that buys a user's skill-2 items for currency and sells hatchets, driven only by
 * keywords in chat from users standing close to it. onUserSay reads each keyword from Emulator
 * texts and follows the first path that matches: quoting or completing a sale, listing or buying a
 * tool, or telling a distant speaker to come closer. A quote records a per-user deadline in
 * brainData, and a confirmation pays out only while that deadline lies in the future. So the user
 * must send the offer keyword first and the confirm keyword within 120 seconds. Inventories and
 * tools are read from the Habbo's stats cache under the Skills cache keys and written back there.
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

public class LumberjackBot extends VisitorBot {

    private final int skillId = 2; // Lumberjack
    /**
     * Maps a user id to the Unix timestamp until which that user's last quote may be confirmed. An
     * entry is set on each quote and removed on a completed sale.
     */
    private final THashMap<Integer, Integer> brainData = new THashMap<Integer, Integer>();
    private final String name = "lumberjack";
    private final String toolName = "hatchet";

    public LumberjackBot(ResultSet row) throws SQLException {
        super(row);
    }

    public LumberjackBot(final Bot bot) {
        super(bot);
    }

    @Override
    public void onUserSay(RoomChatMessage message) {
        // Messages are lowercased before matching, so these keyword texts can only match if they
        // are stored in lowercase.
        String getOfferKeyword = Emulator.getTexts().getValue("skills." + this.name + ".getoffer.keyword");
        String confirmSaleKeyword = Emulator.getTexts().getValue("skills." + this.name + ".confirmsale.keyword");
        // Both sale keywords share one path because the totals are recomputed on every message. A
        // speaker farther than 1.5 skips this block and ends at the too-far reply at the bottom.
        if((message.getMessage().toLowerCase().contains(getOfferKeyword) || message.getMessage().toLowerCase().contains(confirmSaleKeyword)) && this.getRoomUnit().getCurrentLocation().distance(message.getHabbo().getRoomUnit().getCurrentLocation()) <= 1.5) {
            UserItems userItems = (UserItems) message.getHabbo().getHabboStats().cache.get(Skills.USER_ITEMS_CACHE_KEY);
            TIntIntHashMap userItemsTmp = userItems.getItems();

            // This catches an empty inventory. The later validItemIds check catches an inventory
            // that holds only other skills' items.
            if (userItemsTmp.size() == 0) {
                this.talk(Emulator.getTexts().getValue("skills." + this.name + ".getoffer.no_items"));
                return;
            }

            SkillItemManager skillItemManager = Skills.getSkillItemManager();

            int coinAmount = 0;
            int pixelAmount = 0;
            int diamondAmount = 0;

            int pointsAmount = 0;
            TIntIntHashMap pointsTypes = new TIntIntHashMap();

            List<Integer> validItemIds = new ArrayList<Integer>();

            // Each configured item of this skill that the user owns adds price times quantity to
            // the matching totals. For example, an item worth 3 credits held 4 times adds 12 to
            // coinAmount. Two items of points type 7, worth 2 and 3 points and held 5 and 1 times,
            // leave pointsTypes at 7 -> 13 and pointsAmount at 13.
            for (SkillItemSettings itemSettings : skillItemManager.getSkillItems().values()) {
                if (itemSettings.getSkillId() == this.skillId && userItemsTmp.containsKey(itemSettings.getId())) {
                    int userAmount = userItemsTmp.get(itemSettings.getId());

                    if (itemSettings.getCredits() > 0) { coinAmount += itemSettings.getCredits() * userAmount; }
                    if (itemSettings.getDiamonds() > 0) { diamondAmount += itemSettings.getDiamonds() * userAmount; }
                    if (itemSettings.getDuckets() > 0) { pixelAmount += itemSettings.getDuckets() * userAmount; }
                    // Points are also kept per points type, so each type is paid its own share.
                    if (itemSettings.getPointsAmount() > 0) { pointsAmount += itemSettings.getPointsAmount() * userAmount; pointsTypes.adjustOrPutValue(itemSettings.getPointsType(), itemSettings.getPointsAmount() * userAmount, itemSettings.getPointsAmount() * userAmount); }

                    validItemIds.add(itemSettings.getId());
                }
            }

            if (validItemIds.size() == 0) {
                this.talk(Emulator.getTexts().getValue("skills." + this.name + ".getoffer.no_items"));
                return;
            }

            // Items of this skill that carry no value in any currency end here, before any quote
            // is recorded, so they cannot be sold.
            if (coinAmount == 0 && pixelAmount == 0 && diamondAmount == 0 && pointsAmount == 0) {
                this.talk(Emulator.getTexts().getValue("skills." + this.name + ".getoffer.worthless"));
                return;
            }

            // If a message contains both keywords, the quote wins because it is checked first.
            if (message.getMessage().toLowerCase().contains(getOfferKeyword)) {
                // A hash set keeps no insertion order, so the currencies may appear in the joined
                // offer in any order. All points types are summed into one figure here, even
                // though the sale pays each type separately.
                THashSet<String> coinStrings = new THashSet<String>();

                if (coinAmount > 0)
                    coinStrings.add(coinAmount + " " + Emulator.getTexts().getValue("skills." + this.name + ".currencies.credits"));

                if (pixelAmount > 0)
                    coinStrings.add(pixelAmount + " " + Emulator.getTexts().getValue("skills." + this.name + ".currencies.duckets"));

                if (diamondAmount > 0)
                    coinStrings.add(diamondAmount + " " + Emulator.getTexts().getValue("skills." + this.name + ".currencies.diamonds"));

                if (pointsAmount > 0)
                    coinStrings.add(pointsAmount + " " + Emulator.getTexts().getValue("skills." + this.name + ".currencies.points"));

                String offerString = String.join(", ", coinStrings);

                this.whisper(Emulator.getTexts().getValue("skills." + this.name + ".offer").replaceAll("%offer%", offerString), message.getHabbo());

                // Asking again overwrites the deadline, so each new quote restarts the 120-second
                // window.
                brainData.put(message.getHabbo().getHabboInfo().getId(), Emulator.getIntUnixTimestamp() + 120);
                return;
            }

            else if (message.getMessage().toLowerCase().contains(confirmSaleKeyword)) {
                // The quote is not replayed: payment uses the totals just recomputed from the
                // current inventory. With no entry or an expired one, this block is skipped, and
                // unless the message also holds the buy keyword the user gets no reply.
                if (brainData.containsKey(message.getHabbo().getHabboInfo().getId()) && brainData.get(message.getHabbo().getHabboInfo().getId()) > Emulator.getIntUnixTimestamp()) {
                    for (int itemId : validItemIds) {
                        userItems.removeItem(itemId);
                    }

                    // The changed inventory is put back under the same cache key, so later reads
                    // see the removed items.
                    message.getHabbo().getHabboStats().cache.put(Skills.USER_ITEMS_CACHE_KEY, userItems);

                    if (coinAmount > 0)
                        message.getHabbo().giveCredits(coinAmount);

                    if (pixelAmount > 0)
                        message.getHabbo().givePixels(pixelAmount);

                    // Diamonds are paid as points type 5, the same type the tool list labels as
                    // diamonds.
                    if (diamondAmount > 0)
                        message.getHabbo().givePoints(5, diamondAmount);

                    for (int pointsType : pointsTypes.keys())
                        message.getHabbo().givePoints(pointsType, pointsTypes.get(pointsType));

                    this.talk(Emulator.getTexts().getValue("skills." + this.name + ".sold"));
                    // Dropping the entry means a second confirmation needs a fresh quote.
                    brainData.remove(message.getHabbo().getHabboInfo().getId());
                    return;
                }
            }
        }

        String buyHatchetKeyword = Emulator.getTexts().getValue("skills." + this.name + ".buyhatchet.keyword");
        if (message.getMessage().toLowerCase().contains(buyHatchetKeyword) && this.getRoomUnit().getCurrentLocation().distance(message.getHabbo().getRoomUnit().getCurrentLocation()) <= 1.5) {
            // Splitting on single spaces means the bare keyword lists tools and the keyword plus a
            // number buys one. Any other token count does nothing before the final return.
            String[] args = message.getMessage().toLowerCase().split(" ");

            if (args.length == 1) {
                StringBuilder sellingItems = new StringBuilder();
                List<SkillToolSettings> tools = Skills.getSkillToolManager().getSkillToolsBySkill(this.skillId);

                // Type -1 is shown as credits, 0 as duckets, 5 as diamonds and any other type as
                // generic points. Entries are appended with no separator, so line breaks must come
                // from the alert text itself.
                for (SkillToolSettings setting : tools) {
                    String cur = Emulator.getTexts().getValue("skills." + this.name + ".currencies.points");

                    if (setting.getPointsType() == -1) {
                        cur = Emulator.getTexts().getValue("skills." + this.name + ".currencies.credits");
                    } else if (setting.getPointsType() == 0) {
                        cur = Emulator.getTexts().getValue("skills." + this.name + ".currencies.duckets");
                    } else if (setting.getPointsType() == 5) {
                        cur = Emulator.getTexts().getValue("skills." + this.name + ".currencies.diamonds");
                    }

                    sellingItems.append(
                        Emulator.getTexts().getValue("skills." + this.name + ".buyhatchet.alert")
                            .replace("%id%", setting.getOrder() + "")
                            .replace("%name%", setting.getName())
                            .replace("%price%", setting.getPointsAmount() + " " + cur)
                    );
                }

                message.getHabbo().alert(sellingItems.toString());
                return;
            } else if (args.length == 2) {
                // A non-numeric argument leaves id at -1, so both that case and any value below 1
                // end silently here.
                int id = -1;

                try {
                    id = Integer.parseInt(args[1]);
                } catch (Exception ignored) { }

                if (id < 1)
                    return;

                // id is the tool's display order within this skill, as printed through %id% in the
                // list, not the tool's own id.
                if (!Skills.getSkillToolManager().hasSkillToolOrder(this.skillId, id)) {
                    this.talk(Emulator.getTexts().getValue("skills." + this.name + ".buyhatchet.not_selling"));
                    return;
                }

                SkillToolSettings skillToolSettings = Skills.getSkillToolManager().getSkillToolOrder(this.skillId, id);

                // For credits (-1) the price is checked against the credit balance, and for every
                // other type against that currency's amount. So the user must hold at least the
                // price before it is taken.
                if(skillToolSettings.getPointsType() == -1) {
                    // credits
                    if (message.getHabbo().getHabboInfo().getCredits() < skillToolSettings.getPointsAmount()) {
                        this.talk(Emulator.getTexts().getValue("skills." + this.name + ".buyhatchet.afford"));
                        return;
                    }
                } else {
                    if (message.getHabbo().getHabboInfo().getCurrencyAmount(skillToolSettings.getPointsType()) < skillToolSettings.getPointsAmount()) {
                        this.talk(Emulator.getTexts().getValue("skills." + this.name + ".buyhatchet.afford"));
                        return;
                    }
                }

                // The price is taken by passing its negative through the same calls used for
                // payouts.
                if (skillToolSettings.getPointsType() == -1) {
                    message.getHabbo().giveCredits(-skillToolSettings.getPointsAmount());
                } else {
                    message.getHabbo().givePoints(skillToolSettings.getPointsType(), -skillToolSettings.getPointsAmount());
                }

                // The tool is added with its configured uses, and the tools object is written back
                // to the cache, in the same way sold items are stored.
                UserTools userTools = (UserTools) message.getHabbo().getHabboStats().cache.get(Skills.USER_TOOLS_CACHE_KEY);
                userTools.addTool(skillToolSettings.getId(), skillToolSettings.getSkillId(), skillToolSettings.getUses());
                message.getHabbo().getHabboStats().cache.put(Skills.USER_TOOLS_CACHE_KEY, userTools);

                this.talk(Emulator.getTexts().getValue("skills." + this.name + ".buyhatchet.bought"));
            }

            // Any buy-keyword message from a nearby user ends here, even when nothing was bought.
            return;
        }

        // This is reached only when the near checks above did not handle the message. A keyword
        // from farther than 1.5 gets the too-far reply, and other chat is ignored.
        if ((message.getMessage().toLowerCase().contains(getOfferKeyword) || message.getMessage().toLowerCase().contains(confirmSaleKeyword) || message.getMessage().toLowerCase().contains(buyHatchetKeyword)) && this.getRoomUnit().getCurrentLocation().distance(message.getHabbo().getRoomUnit().getCurrentLocation()) > 1.5) {
            this.talk(Emulator.getTexts().getValue("skills." + this.name + ".too_far"));
        }
    }

    @Override
    public void onUserEnter(Habbo habbo) {
        // Each user entering the room gets the welcome text as a private whisper.
        this.whisper(Emulator.getTexts().getValue("skills." + this.name + ".welcome"), habbo);
    }

    public static void initialise() {

    }
}
