/*
 * Tests the fishing skill end to end, using console actions against a hotel loaded from
 * skills-fixture.sql, and checks both the whispers a user receives and the rows in the skills
 * tables. The first test follows one successful catch through to a later login. The second walks
 * several users into each refusal case and checks that moving cancels a cast. Both tests share the
 * hotel started once in start, so each one uses its own users.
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

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class FishingTest {
    @BeforeAll
    static void start() throws Exception {
        TestHotel.start("skills-fixture.sql");
    }

    @Test
    void fishingFacingWaterSpendsAUseAndCatchesByWeight() throws Exception {
        GameClient fisher = login("fisher");
        act("fisher enter 11");
        // Position matters: from tile 1,2 in the same room, the refusal test gets the no-water
        // whisper instead.
        act("fisher walk 2 1");
        act("fisher say :fish");
        await(fisher, "fisher gets effect 70 for 1s");
        await(fisher, "whisper: Fishing...");
        // The use count is checked before the catch is awaited, so the use is already spent while
        // the effect is running.
        assertEquals(1, queryInt("SELECT `uses` FROM `skills_user_tools` WHERE `user_id` = 3 AND `skill_id` = 1"));

        // Trout has chance 0 and Salmon chance 1, so the weighted pick always lands on Salmon.
        await(fisher, "whisper: You caught a Salmon!");
        assertEquals(1, queryInt("SELECT `amount` FROM `skills_user_items` WHERE `user_id` = 3 AND `item_id` = 2"));

        // Leaving and logging in again, then asking for the inventory, checks that the Salmon is
        // still held after a new login. The client is looked up again rather than reusing the
        // earlier fisher reference.
        act("fisher leave");
        act("fisher login");
        GameClient again = Emulator.getGameEnvironment().getHabboManager().getHabbo("fisher").getClient();
        act("fisher say :inventory");
        await(again, "1x Salmon");
    }

    @Test
    void fishingIsRefusedWithoutFishermanWaterOrRodAndWhileFishing() throws Exception {
        GameClient nofish = login("nofish");
        act("nofish enter 12");
        act("nofish walk 2 1");
        act("nofish say :fish");
        // Room 12 is the no-fisherman case; the user stands on the same tile that works for
        // fishing in room 11.
        await(nofish, "whisper: You cannot fish in this room");

        GameClient refuser = login("refuser");
        act("refuser enter 11");
        act("refuser walk 1 2");
        act("refuser say :fish");
        await(refuser, "whisper: There is no water to fish here");
        // Stepping through 1,1 to reach 2,1 brings refuser to the water, so the refusal now comes
        // from having no rod with uses left.
        act("refuser walk 1 1");
        act("refuser walk 2 1");
        act("refuser say :fish");
        await(refuser, "whisper: You don't have a fishing rod with uses");

        GameClient busy = login("busy");
        act("busy enter 11");
        act("busy walk 2 1");
        act("busy say :fish");
        // The second :fish arrives while the first cast is still running.
        act("busy say :fish");
        await(busy, "whisper: You are already fishing");

        // A step ends the fishing: the effect is cleared and nothing is caught.
        act("busy walk 2 2");
        await(busy, "busy gets effect 0 for 0s");
        // Waits past the one-second effect, so a catch would have been whispered by now if the
        // step had not cancelled it.
        Thread.sleep(1500);
        assertFalse(saw(busy, "You caught"));
        assertEquals(1, queryInt("SELECT `uses` FROM `skills_user_tools` WHERE `user_id` = 6"));
    }
}
