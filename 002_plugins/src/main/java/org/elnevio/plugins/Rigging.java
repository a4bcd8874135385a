/*
 * Lets a permitted user fix dice results and announces each roll with a running total. onEnable
 * registers the plugin for events. Setup runs once the emulator is ready, either at once or via
 * onEmulatorLoaded. That setup widens a texts column, registers texts, config and permission
 * columns, adds two commands and hooks incoming packet 1533. onDiceRolled shares per-user cache
 * entries with the command and packet handlers, which reset the running total to 0.
 */
package org.elnevio.plugins;

import com.eu.habbo.Emulator;
import com.eu.habbo.habbohotel.commands.CommandHandler;
import com.eu.habbo.habbohotel.rooms.RoomChatMessageBubbles;
import com.eu.habbo.habbohotel.users.Habbo;
import com.eu.habbo.plugin.EventHandler;
import com.eu.habbo.plugin.EventListener;
import com.eu.habbo.plugin.HabboPlugin;
import com.eu.habbo.plugin.events.emulator.EmulatorLoadedEvent;
import com.eu.habbo.plugin.events.furniture.FurnitureDiceRolledEvent;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;

import org.elnevio.plugins.commands.CloseAllDiceCommand;
import org.elnevio.plugins.commands.RigCommand;
import org.elnevio.plugins.events.CloseDiceEventPlugin;

public class Rigging extends HabboPlugin implements EventListener {
    /**
     * Set in onEnable; the static onEmulatorLoaded dereferences it, so it must be enabled before
     * that event fires.
     */
    public static Rigging INSTANCE = null;

    /**
     * Cache key in the roller's HabboStats cache: when present, its value becomes the next roll's
     * result and is then removed.
     */
    public static String RIGGING_KEY = "rigging.key";
    /**
     * Cache key holding the roller's running sum of results; CloseAllDiceCommand and
     * CloseDiceEventPlugin reset it to 0.
     */
    public static String DICE_COUNTER_KEY = "dice.counter.key";

    @Override
    public void onEnable() {
        INSTANCE = this;

        // Subscribes this class so the @EventHandler methods below get the emulator-loaded and
        // dice-rolled events.
        Emulator.getPluginManager().registerEvents(this, this);

        // Only when the emulator is already running; otherwise onEmulatorLoaded does this
        if (Emulator.isReady) {
            this.checkDatabase();
            // Hooks incoming packet 1533 so it resets the sender's running dice total.
            Emulator.getGameServer().getPacketManager().registerCallable(1533, new CloseDiceEventPlugin());
        }

        Emulator.getLogging().logStart("[Rigging] Started Rigging Command Plugin!");
    }

    @Override
    public void onDisable() {
        Emulator.getLogging().logShutdownLine("[Rigging] Stopped Rigging Command Plugin!");
        // Drops the packet 1533 hook, whichever path registered it.
        Emulator.getGameServer().getPacketManager().unregisterCallables(1533);
    }

    // Checks the database
    @EventHandler
    public static void onEmulatorLoaded(EmulatorLoadedEvent event) {
        // Same setup as onEnable's ready branch, for the case where the plugin was enabled before
        // the emulator finished loading.
        INSTANCE.checkDatabase();
        Emulator.getGameServer().getPacketManager().registerCallable(1533, new CloseDiceEventPlugin());
    }

    @Override
    public boolean hasPermission(Habbo habbo, String permission) {
        // Grants nothing for permission checks routed to this plugin.
        return false;
    }

    private void checkDatabase() {
        boolean reloadPermissions = false;

        // Modify table to handle bigger data objects. Ignore if ok.
        try (Connection connection = Emulator.getDatabase().getDataSource().getConnection();
             Statement statement = connection.createStatement()) {
            // Runs on every start; once the column is already altered, a failure is swallowed by
            // the empty catch.
            statement.execute("ALTER TABLE  `emulator_texts` CHANGE  `value`  `value` VARCHAR( 4096 ) CHARACTER SET " +
                    "latin1 COLLATE latin1_swedish_ci NOT NULL");
        } catch (SQLException e) {}

        // These calls supply default texts; each keys text is later split on ';' into command
        // aliases, so "rig;roll" gives {"rig", "roll"}.
        Emulator.getTexts().register("commands.description.cmd_rig", ":rig <username> 1-6");
        Emulator.getTexts().register("rigging.cmd_rig.notfound", "%user% is not online or can't be found");
        Emulator.getTexts().register("rigging.cmd_rig.success", "Successfully rigged the dice for %user%");
        Emulator.getTexts().register("rigging.cmd_rig.wrong", "You haven't filled in the right parameters");
        Emulator.getTexts().register("rigging.cmd_rig.keys", "rig;roll");
        Emulator.getTexts().register("dice.cmd_closealldice.keys", "closealldice;cad");
        Emulator.getTexts().register("dice.cmd_closealldice.closed", "* Closes all dices *");
        Emulator.getTexts().register("rigging.message", "%username% rolled %number% (%previous% => %total%)");
        // Read with getBoolean in onDiceRolled to decide whether the roll message is spoken.
        Emulator.getConfig().register("rigging.show.message", "1");

        // The flag is threaded through both calls, so it stays true once either column is added.
        // If cmd_rig is added (true) and cmd_closealldice fails, the second call still returns
        // true.
        reloadPermissions = this.registerPermission("cmd_rig", "'0', '1', '2'", "0", reloadPermissions);
        reloadPermissions = this.registerPermission("cmd_closealldice", "'0', '1', '2'", "2", reloadPermissions);

        if (reloadPermissions) {
            Emulator.getGameEnvironment().getPermissionsManager().reload();
        }

        // Register the command
        CommandHandler.addCommand(new RigCommand("cmd_rig", Emulator.getTexts().getValue("rigging.cmd_rig.keys").split(";")));

        // Register the command
        CommandHandler.addCommand(new CloseAllDiceCommand("cmd_closealldice", Emulator.getTexts().getValue("dice.cmd_closealldice.keys").split(";")));
    }

    /**
     * Adds an ENUM column with the given options and default to the permissions table. Returns
     * true only when the ALTER succeeds; on any SQLException, such as an existing column, it
     * returns defaultReturn unchanged.
     */
    private boolean registerPermission(String name, String options, String defaultValue, boolean defaultReturn) {
        try (Connection connection = Emulator.getDatabase().getDataSource().getConnection(); PreparedStatement statement = connection.prepareStatement("ALTER TABLE  `permissions` ADD  `" + name + "` ENUM(  " + options + " ) NOT NULL DEFAULT  '" + defaultValue + "'")) {
            statement.execute();
            return true;
        } catch (SQLException e) {
        }

        return defaultReturn;
    }

    @EventHandler
    public static void onDiceRolled(FurnitureDiceRolledEvent event) {
        if (event.habbo.getHabboStats().cache.containsKey(RIGGING_KEY)) {
            event.result = (int)event.habbo.getHabboStats().cache.get(RIGGING_KEY);
            // Removing it makes the rig one-shot, so the following roll is random again.
            event.habbo.getHabboStats().cache.remove(RIGGING_KEY);
        } else {
            // nextInt(stateCount) gives 0..stateCount-1, and +1 shifts this to 1..stateCount; with
            // 6 states the result is 1 to 6.
            event.result = Emulator.getRandom().nextInt(event.furniture.getBaseItem().getStateCount())+1;
        }

        int previous = 0;

        // previous is the total before this roll. With a counter of 7 and a roll of 4, previous is
        // 7, 11 is stored and the message reads "(7 => 11)".
        if (event.habbo.getHabboStats().cache.containsKey(DICE_COUNTER_KEY)) {
            previous = (int)event.habbo.getHabboStats().cache.get(DICE_COUNTER_KEY);
            event.habbo.getHabboStats().cache.put(DICE_COUNTER_KEY, (int)event.habbo.getHabboStats().cache.get(DICE_COUNTER_KEY) + event.result);
        } else {
            previous = 0;
            event.habbo.getHabboStats().cache.put(DICE_COUNTER_KEY, event.result);
        }

        // The anonymous Runnable can only capture an effectively final local.
        final int previous2 = previous;

        if (Emulator.getConfig().getBoolean("rigging.show.message")) {
            // The message is scheduled 1500 ms later, and event.result is read when the task runs,
            // not now.
            Emulator.getThreading().run(new Runnable() {
                @Override
                public void run() {
                    Habbo habbo = event.habbo;
                    int result = event.result;
                    int total = event.result + previous2;

                    // The user may have left the room during the delay, so talking only happens
                    // while a room unit exists.
                    if (habbo != null && habbo.getRoomUnit() != null) {
                        habbo.talk(Emulator.getTexts().getValue("rigging.message")
                                .replace("%username%", habbo.getHabboInfo().getUsername())
                                .replace("%number%", result + "")
                                .replace("%previous%", previous2 + "")
                                .replace("%total%", total + ""), RoomChatMessageBubbles.WIRED);
                    }
                }
            }, 1500);
        }
    }

    public static void main(String[] args) {
        System.out.println("Don't run this seperately");
    }
}
