/*
 * Tests the trader bots of the skills plugin across five bot kinds and their currencies: buying a
 * tool, asking for an offer on held skill items, and confirming the sale. The parameterized test
 * reads the welcome and sold lines from the texts, so it follows the configured wording. The other
 * tests pin the offer sums, what happens when no live offer exists, and the refusal messages. All
 * of them share one hotel from skills-fixture.sql, so each case has its own user and room.
 */
package org.elnevio.plugins;

import static com.eu.habbo.TestHotel.act;
import static com.eu.habbo.TestHotel.await;
import static com.eu.habbo.TestHotel.login;
import static com.eu.habbo.TestHotel.queryInt;
import static com.eu.habbo.TestHotel.saw;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.eu.habbo.Emulator;
import com.eu.habbo.TestHotel;
import com.eu.habbo.habbohotel.gameclients.GameClient;

import java.lang.reflect.Field;
import java.util.Map;

import org.elnevio.plugins.bots.FishermanBot;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

class TraderBotTest {
    @BeforeAll
    static void start() throws Exception {
        TestHotel.start("skills-fixture.sql");
    }

    /**
     * Each row gives the bot kind, the user id and room id, the three commands, the tool id
     * bought, the balance after buying, the offer line, and the balance after selling. For the
     * fisherman, 90 after buying plus the 10 Credits offer gives 100. The price and the payout can
     * be in different currencies: the miner pays in currency 0 and is paid 8 Diamonds into
     * currency 5.
     */
    @ParameterizedTest
    @CsvSource({
            "fisherman, 9, 14, :buyrod, :getoffer, :confirmsale, 1, credits: 90, 10 Credits, credits: 100",
            "lumberjack, 10, 15, :buyhatchet, :getoffer, :confirmsale, 2, credits: 90, 4 Credits, credits: 94",
            "miner, 11, 16, :buypickaxe, :getoffer, :confirmsale, 3, currency 0: 5, 8 Diamonds, currency 5: 18",
            "thief, 12, 17, :buylockpick, :getoffer, :confirmsale, 4, currency 5: 5, 12 Points, currency 103: 22",
            "drugdealer, 13, 18, :achatpochon, :vendrepochon, :confirmepochon, 5, currency 103: 5, 14 Duckets, currency 0: 24"})
    void botSellsItsToolAndBuysTheSkillsItems(String type, int userId, int roomId, String buy, String getOffer, String confirm, int toolId,
                                             String charged, String offer, String payout) throws Exception {
        GameClient trader = login("t_" + type);
        act("t_" + type + " enter " + roomId);
        await(trader, "whispers: " + Emulator.getTexts().getValue("skills." + type + ".welcome"));

        act("t_" + type + " say " + buy);
        // Without a number, the buy command lists the options; only the start of option 1 is
        // checked.
        await(trader, "alert: " + buy + " 1 - ");
        act("t_" + type + " say " + buy + " 1");
        await(trader, charged);
        // Buying option 1 must both charge the user and record a tool row with the expected tool
        // id.
        assertEquals(toolId, queryInt("SELECT `tool_id` FROM `skills_user_tools` WHERE `user_id` = ?", userId));

        act("t_" + type + " say " + getOffer);
        await(trader, offer);
        act("t_" + type + " say " + confirm);
        await(trader, payout);
        await(trader, "talks: " + Emulator.getTexts().getValue("skills." + type + ".sold"));
        // After the sale, no skills_user_items rows remain for the user.
        assertEquals(0, queryInt("SELECT COUNT(*) FROM `skills_user_items` WHERE `user_id` = ?", userId));
    }

    @Test
    void offerSumsEachCurrencyAndPaysPointsUnderTheirType() throws Exception {
        GameClient seller = login("seller");
        act("seller enter 19");
        act("seller say :getoffer");
        // One Trout at 3 credits, two Salmon at 5 credits and 2 duckets, one Pearl at 3 diamonds
        // and 4 points of type 103, one Shell at 2 points of type 104.
        await(seller, "13 Credits");
        // The offer line sums per currency: 3 + 2 × 5 = 13 credits, 2 × 2 = 4 duckets, and 4 + 2 =
        // 6 points shown as one line even though they belong to two types.
        await(seller, "4 Duckets");
        await(seller, "3 Diamonds");
        await(seller, "6 Points");

        act("seller say :confirmsale");
        // Each balance rises by its part of the offer: 113 after adding 13 credits, currency 0
        // from 10 to 14, and currency 5 from 10 to 13. The 6 points are paid separately, 4 to type
        // 103 and 2 to type 104.
        await(seller, "credits: 113");
        await(seller, "currency 0: 14");
        await(seller, "currency 5: 13");
        await(seller, "currency 103: 14");
        await(seller, "currency 104: 2");
    }

    @Test
    @SuppressWarnings("unchecked")
    void confirmingWithoutALiveOfferSellsNothing() throws Exception {
        GameClient late = login("late");
        act("late enter 20");
        act("late say :confirmsale");
        // Confirming when no offer was ever asked for sells nothing.
        assertFalse(saw(late, "sold"));

        FishermanBot bot = (FishermanBot) Emulator.getGameEnvironment().getRoomManager().loadRoom(20).getCurrentBots().get(14);
        // Reaches the bot's private brainData map by reflection and stores a time one second in
        // the past for user 15. The next confirm must treat that offer as no longer live.
        Field brainData = FishermanBot.class.getDeclaredField("brainData");
        brainData.setAccessible(true);
        ((Map<Integer, Integer>) brainData.get(bot)).put(15, Emulator.getIntUnixTimestamp() - 1);
        act("late say :confirmsale");
        assertFalse(saw(late, "sold"));
        // The item row is untouched, so the user still holds an amount of 1.
        assertEquals(1, queryInt("SELECT `amount` FROM `skills_user_items` WHERE `user_id` = 15"));

        // A fresh :getoffer replaces the stale entry, so the next confirm goes through.
        act("late say :getoffer");
        act("late say :confirmsale");
        await(late, "You have successfully sold all your fish!");
    }

    @Test
    void tradeRefusesWhatCantBeAffordedSoldOrHeard() throws Exception {
        GameClient poor = login("poor");
        act("poor enter 21");
        act("poor say :buyrod 2");
        await(poor, "You can't even afford that fishing rod!");
        // Option 2 costs more than poor holds, and option 9 is not on sale.
        act("poor say :buyrod 9");
        await(poor, "I'm not selling this fishing rod");
        act("poor say :getoffer");
        await(poor, "The fish you want to sell aren't worth anything");
        // From 3,3 the bot is too far away to hear, so the same command now gets the come-closer
        // reply.
        act("poor walk 3 3");
        act("poor say :getoffer");
        await(poor, "Please come closer, I can't hear you");

        GameClient broke = login("broke");
        act("broke enter 21");
        act("broke say :getoffer");
        await(broke, "You don't have any fish to sell");
        // Neither refused purchase charged anything: poor still has 5 credits.
        assertEquals(5, Emulator.getGameEnvironment().getHabboManager().getHabbo("poor").getHabboInfo().getCredits());
    }
}
