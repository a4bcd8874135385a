/*
 * Checks what enabling the rigging plugin sets up: the message text, the permission columns, the
 * texts column size, and the commands. It also checks that disabling the plugin removes the
 * close-dice packet handler. The handler for packet 1533 is registered again in a finally block,
 * so tests that run afterwards still find it.
 */
package org.elnevio.plugins;

import static com.eu.habbo.TestHotel.act;
import static com.eu.habbo.TestHotel.await;
import static com.eu.habbo.TestHotel.login;
import static com.eu.habbo.TestHotel.queryInt;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.eu.habbo.Emulator;
import com.eu.habbo.TestHotel;
import com.eu.habbo.habbohotel.gameclients.GameClient;

import org.elnevio.plugins.events.CloseDiceEventPlugin;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class RiggingPluginTest {
    @BeforeAll
    static void start() throws Exception {
        TestHotel.start("rigging-fixture.sql");
    }

    @Test
    void loadingRegistersTextsColumnsCommandsAndThePacketHandlerThatDisablingRemoves() throws Exception {
        assertEquals("%username% rolled %number% (%previous% => %total%)", Emulator.getTexts().getValue("rigging.message"));
        assertEquals(2, queryInt("SELECT COUNT(*) FROM information_schema.COLUMNS WHERE TABLE_SCHEMA = DATABASE() AND TABLE_NAME = 'permissions' AND COLUMN_NAME IN ('cmd_rig', 'cmd_closealldice')"));
        // The value column of emulator_texts must allow 4096 characters once loading has run.
        assertEquals(4096, queryInt("SELECT CHARACTER_MAXIMUM_LENGTH FROM information_schema.COLUMNS WHERE TABLE_SCHEMA = DATABASE() AND TABLE_NAME = 'emulator_texts' AND COLUMN_NAME = 'value'"));

        GameClient gus = login("gus");
        // :roll without arguments gets the same wrong-parameters whisper that :rig uses.
        act("gus say :roll");
        await(gus, "whisper: You haven't filled in the right parameters");
        act("gus say :cad");
        // :cad leaves the counter in the cache at 0, so the key exists even for a user who never
        // rolled.
        assertEquals(0, gus.getHabbo().getHabboStats().cache.get(Rigging.DICE_COUNTER_KEY));

        gus.getHabbo().getHabboStats().cache.put(Rigging.DICE_COUNTER_KEY, 7);
        // Seeding 7 and sending packet 1533 shows that the packet handler resets the total.
        act("gus packet 1533");
        assertEquals(0, gus.getHabbo().getHabboStats().cache.get(Rigging.DICE_COUNTER_KEY));

        gus.getHabbo().getHabboStats().cache.put(Rigging.DICE_COUNTER_KEY, 7);
        Rigging.INSTANCE.onDisable();
        try {
            // After onDisable the same packet leaves the 7 in place, which shows the handler is no
            // longer registered.
            act("gus packet 1533");
            assertEquals(7, gus.getHabbo().getHabboStats().cache.get(Rigging.DICE_COUNTER_KEY));
        } finally {
            // Restores the handler whatever the outcome of the assertion.
            Emulator.getGameServer().getPacketManager().registerCallable(1533, new CloseDiceEventPlugin());
        }
    }

    @Test
    void runningThePluginOnItsOwnSaysItIsNotMeantTo() {
        // Checks the text printed when the plugin class is run as a program on its own.
        assertTrue(TestHotel.printedBy(() -> Rigging.main(new String[0])).contains("Don't run this seperately"));
    }
}
