/*
 * Checks what loading the skills plugin leaves behind in a hotel started from skills-fixture.sql:
 * config and texts, permission columns, tool and item data, and the bot and item classes that room
 * 10 is built with. Most other tests log in a user and read the :inventory alert. Exact strings
 * pin its layout: tool lines with their uses, a blank line, then item lines with amounts, or the
 * empty texts. Each test uses its own user and room, since all of them share one hotel.
 */
package org.elnevio.plugins;

import static com.eu.habbo.TestHotel.await;
import static com.eu.habbo.TestHotel.login;
import static com.eu.habbo.TestHotel.queryInt;
import static com.eu.habbo.TestHotel.update;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.eu.habbo.Emulator;
import com.eu.habbo.TestHotel;
import com.eu.habbo.habbohotel.bots.Bot;
import com.eu.habbo.habbohotel.gameclients.GameClient;
import com.eu.habbo.habbohotel.rooms.Room;
import com.eu.habbo.habbohotel.users.HabboItem;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.HashSet;
import java.util.Set;

import org.elnevio.plugins.bots.DrugDealerBot;
import org.elnevio.plugins.bots.FishermanBot;
import org.elnevio.plugins.bots.LumberjackBot;
import org.elnevio.plugins.bots.MinerBot;
import org.elnevio.plugins.bots.ThiefBot;
import org.elnevio.plugins.items.InteractionChest;
import org.elnevio.plugins.items.InteractionRock;
import org.elnevio.plugins.items.InteractionTree;
import org.elnevio.plugins.items.InteractionWeed;
import org.elnevio.plugins.items.WiredEffectShowSkillsInventory;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class SkillsPluginTest {
    @BeforeAll
    static void start() throws Exception {
        TestHotel.start("skills-fixture.sql");
    }

    @Test
    void loadingRegistersTextsCommandsPermissionsBotsItemsAndData() throws Exception {
        // The fixture sets skills.cmd_fish.enable to 70, the same number FishingTest expects as
        // the fishing effect.
        assertEquals(70, Emulator.getConfig().getInt("skills.cmd_fish.enable"));
        // Counts the columns named after the three commands in the permissions table; 3 means each
        // one exists.
        assertEquals(3, queryInt("SELECT COUNT(*) FROM information_schema.COLUMNS WHERE TABLE_SCHEMA = DATABASE() AND TABLE_NAME = 'permissions' AND COLUMN_NAME IN ('cmd_update_skills', 'cmd_inventory', 'cmd_fish')"));
        assertEquals("Rod", Skills.getSkillToolManager().getSkillTool(1).getName());
        assertEquals("Salmon", Skills.getSkillItemManager().getSkillItem(2).getName());

        Room room = Emulator.getGameEnvironment().getRoomManager().loadRoom(10);
        // Collects the runtime class of every bot and floor item in room 10. Comparing as sets
        // means duplicates don't matter, but any missing or extra class fails the test.
        Set<Class<?>> types = new HashSet<>();
        for (Bot bot : room.getCurrentBots().valueCollection()) {
            types.add(bot.getClass());
        }
        for (HabboItem item : room.getFloorItems()) {
            types.add(item.getClass());
        }
        assertEquals(Set.of(FishermanBot.class, LumberjackBot.class, MinerBot.class, ThiefBot.class, DrugDealerBot.class, InteractionTree.class,
                InteractionRock.class, InteractionChest.class, InteractionWeed.class, WiredEffectShowSkillsInventory.class), types);

        GameClient loader = login("loader");
        TestHotel.act("loader say :inventory");
        await(loader, "alert: Outils");
    }

    @Test
    void loginLoadsTheUsersToolsAndItems() throws Exception {
        GameClient logan = login("logan");
        TestHotel.act("logan say :inventory");
        // logan's tool and item amounts come from fixture rows loaded at login, without the user
        // entering any room.
        await(logan, "Rod - 3 Utilisation");
        await(logan, "4x Salmon");
    }

    @Test
    void inventoryHidesUsedUpToolsAndShowsTheEmptyTexts() throws Exception {
        GameClient empty = login("empty");
        TestHotel.act("empty say :inventory");
        // A tool with no uses left is hidden, so this user gets the empty tools text. No blank
        // line comes before the Objets heading in this case.
        await(empty, "alert: Outils\nYou have no tools\nObjets\nYou have no items");
    }

    @Test
    void updateSkillsReloadsTheToolsAndWhispersItsSuccess() throws Exception {
        // The tool is inserted straight into the table after startup, so it can only reach the
        // :buyrod list through the reload that :update_skills performs.
        update("INSERT INTO `skills_tool` (`id`, `name`, `skill_id`, `item_ids`, `points_type`, `points_amount`, `uses`, `order`) VALUES (7, 'Net', 1, '2', -1, 1, 1, 3)");
        GameClient updater = login("updater");
        TestHotel.act("updater enter 13");
        TestHotel.act("updater say :update_skills");
        await(updater, "whisper: Successfully updated skills, tools and items");

        TestHotel.act("updater say :buyrod");
        // The inserted row's order 3 and points_amount 1 come back as the option number and the
        // price, and points_type -1 is listed as Credits.
        await(updater, ":buyrod 3 - Net - 1 Credits");
    }

    @Test
    void steppingOntoTheWiredEffectShowsTheInventory() throws Exception {
        GameClient wiry = login("wiry");
        TestHotel.act("wiry enter 27");
        // Entering the room alone must not set off the wired effect; only stepping onto 2,1 does.
        assertFalse(TestHotel.saw(wiry, "alert:"));
        TestHotel.act("wiry walk 2 1");
        // Once tools are listed, a blank line separates them from the Objets heading, unlike the
        // empty case checked above.
        await(wiry, "alert: Outils\nRod - 2 Utilisation\n\nObjets\n1x Salmon");
    }

    @Test
    void runningThePluginOnItsOwnSaysItIsNotMeantTo() {
        // Checks the text printed when the plugin class is run as a program on its own.
        assertTrue(TestHotel.printedBy(() -> Skills.main(new String[0])).contains("Don't run this seperately"));
    }
}
