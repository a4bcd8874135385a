/*
 * Tests the rigging plugin's dice through console actions on a hotel from rigging-fixture.sql:
 * :rig forcing a single roll, the running total that each roll adds to, and the three ways that
 * total is reset. The talk line after each roll has the form 'name rolled n (previous => total)',
 * so the tests read both the rolled number and the total from it.
 */
package org.elnevio.plugins;

import static com.eu.habbo.TestHotel.act;
import static com.eu.habbo.TestHotel.await;
import static com.eu.habbo.TestHotel.login;
import static com.eu.habbo.TestHotel.saw;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.eu.habbo.TestHotel;
import com.eu.habbo.habbohotel.gameclients.GameClient;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class DiceTest {
    @BeforeAll
    static void start() throws Exception {
        TestHotel.start("rigging-fixture.sql");
    }

    @Test
    void rigForcesTheNamedUsersNextRollAndRefusesBadInput() throws Exception {
        GameClient alice = login("alice");
        GameClient bob = login("bob");
        act("alice enter 1");
        // bob rigs alice's roll, showing that one user can rig another's dice.
        act("bob say :rig alice 5");
        await(bob, "whisper: Successfully rigged the dice for alice");
        act("alice click 1");
        await(alice, "item 1 state 5");
        // The item state shows the face, and the talk line shows the total starting from 0.
        await(alice, "alice talks: alice rolled 5 (0 => 5)");

        act("bob say :rig nobody 5");
        await(bob, "whisper: nobody is not online or can't be found");
        act("bob say :rig alice 9");
        act("bob say :rig alice");
        // An out-of-range number and a missing one give the same whisper; a count of 2 shows both
        // were refused.
        assertEquals(2, bob.sent.stream().filter(line -> line.equals("whisper: You haven't filled in the right parameters")).count());
    }

    @Test
    void eachRollAddsToTheUsersRunningTotalAndOnlyOneRollIsRigged() throws Exception {
        GameClient dan = login("dan");
        act("dan enter 2");
        act("dan say :rig dan 2");
        act("dan click 2");
        await(dan, "dan rolled 2 (0 => 2)");
        act("dan say :rig dan 3");
        act("dan click 2");
        // The second rig applies only to the second roll, and the total carries over: 2 + 3 = 5.
        await(dan, "dan rolled 3 (2 => 5)");

        dan.sent.clear();
        act("dan click 2");
        // With no rig left, the roll is random. The first line sent after clearing is read as the
        // item state, so its face must be 1 to 6 and the new total 5 plus that face.
        String state = dan.sent.get(0).replace("item 2 state ", "");
        int number = Integer.parseInt(state);
        assertTrue(number >= 1 && number <= 6);
        await(dan, "dan rolled " + number + " (5 => " + (5 + number) + ")");
    }

    @Test
    void closeAllDiceClosesTheRoomsDiceAndResetsTheTotal() throws Exception {
        GameClient eve = login("eve");
        act("eve enter 3");
        act("eve say :rig eve 4");
        act("eve click 3");
        // The second die is rolled unrigged and adds to the total. The reset below is shown by the
        // next roll starting from 0 again.
        act("eve click 4");
        await(eve, "eve rolled 4 (0 => 4)");

        act("eve say :closealldice");
        await(eve, "item 3 state 0");
        await(eve, "item 4 state 0");
        await(eve, "eve shouts: * Closes all dices *");
        act("eve say :rig eve 1");
        act("eve click 3");
        await(eve, "eve rolled 1 (0 => 1)");
    }

    @Test
    void closeAllDiceWithAnArgumentOnlyResetsTheTotal() throws Exception {
        GameClient bob = login("bob");
        act("bob enter 5");
        act("bob say :rig bob 3");
        act("bob click 6");
        await(bob, "bob rolled 3 (0 => 3)");

        // :cad with a word after it resets only the total: no die closes and there is no shout,
        // but the next roll starts from 0.
        act("bob say :cad now");
        assertFalse(saw(bob, "item 6 state 0"));
        assertFalse(saw(bob, "shouts"));
        act("bob say :rig bob 2");
        act("bob click 6");
        await(bob, "bob rolled 2 (0 => 2)");
    }

    @Test
    void theCloseDicePacketResetsTheSendersTotal() throws Exception {
        GameClient fay = login("fay");
        act("fay enter 4");
        act("fay say :rig fay 6");
        act("fay click 5");
        await(fay, "fay rolled 6 (0 => 6)");

        // Packet 1533 on its own, with no command, also resets the sender's total.
        act("fay packet 1533");
        act("fay say :rig fay 1");
        act("fay click 5");
        await(fay, "fay rolled 1 (0 => 1)");
    }
}
