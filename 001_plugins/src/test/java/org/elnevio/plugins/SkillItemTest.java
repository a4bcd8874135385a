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
import com.eu.habbo.habbohotel.rooms.Room;
import com.eu.habbo.habbohotel.wired.WiredEffectType;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

class SkillItemTest {
    @BeforeAll
    static void start() throws Exception {
        TestHotel.start("skills-fixture.sql");
    }

    @ParameterizedTest
    @CsvSource({"skill_tree, 17, 22, 9, woodcutting, Log", "skill_rock, 18, 23, 10, mining, Ore",
            "skill_chest, 19, 24, 11, thieving, Gold", "skill_weed, 20, 25, 12, weed, Bud"})
    void clickNextToTheItemSpendsAUseAndGivesAnItem(String type, int userId, int roomId, int itemId, String skill, String catchName) throws Exception {
        String user = "h_" + type;
        GameClient harvester = login(user);
        act(user + " enter " + roomId);

        // Too far: the user is walked next to the item, and nothing is harvested.
        act(user + " click " + itemId);
        await(harvester, user + " walks to 2,1");
        assertFalse(saw(harvester, "item " + itemId + " state 1"));

        act(user + " click " + itemId);
        await(harvester, "item " + itemId + " state 1");
        // Of the hatchet's Twig, Log and Bark only Log has a chance, so the weighted pick gives it.
        await(harvester, "whisper: " + Emulator.getTexts().getValue("skills." + skill + ".success").replace("%name%", catchName));
        assertEquals(0, queryInt("SELECT `uses` FROM `skills_user_tools` WHERE `user_id` = ?", userId));
        assertEquals(1, queryInt("SELECT `amount` FROM `skills_user_items` WHERE `user_id` = ?", userId));
        await(harvester, "item " + itemId + " state 0");

        act(user + " click " + itemId);
        await(harvester, "whisper: " + Emulator.getTexts().getValue("skills." + skill + ".no_tool"));
    }

    @Test
    void enteringAnEmptyRoomResetsSkillItemsWhoseTimerRanOut() throws Exception {
        Room room = Emulator.getGameEnvironment().getRoomManager().loadRoom(26);
        GameClient ann = login("ann");
        GameClient ben = login("ben");

        // The tree starts used, with no timer: the first entry resets it.
        act("ann enter 26");
        await(ann, "item 13 state 0");
        act("ann leave");

        // A timer that has not run out keeps the item as it is.
        room.getItem(13).setExtradata("1");
        Skills.itemTimers.put(13, Emulator.getIntUnixTimestamp());
        act("ben enter 26");
        assertFalse(saw(ben, "item 13 state 0"));

        // Someone else is in the room: nothing is reset, though the timer ran out.
        Skills.itemTimers.put(13, Emulator.getIntUnixTimestamp() - 7);
        ann.sent.clear();
        act("ann enter 26");
        assertFalse(saw(ann, "item 13 state 0"));

        act("ben leave");
        act("ann leave");
        act("ann enter 26");
        await(ann, "item 13 state 0");
    }

    @Test
    void wiredToggleChangesTheStateWithoutAUserAndResetsIt() throws Exception {
        GameClient toggler = login("toggler");
        act("toggler enter 28");
        Room room = toggler.getHabbo().getHabboInfo().getCurrentRoom();
        synchronized (Emulator.class) {
            room.getItem(15).onClick(null, room, new Object[]{WiredEffectType.TOGGLE_STATE});
        }
        await(toggler, "item 15 state 1");
        await(toggler, "item 15 state 0");
    }
}
