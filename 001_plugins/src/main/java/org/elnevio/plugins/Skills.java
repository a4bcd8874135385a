/*
 * Wires a skills add-on into the emulator. It registers default texts and config entries, chat
 * commands, permission columns, bot types and furniture interactions, then builds the skill, item
 * and tool managers that other classes read through static getters. Setup runs from onEnable when
 * the emulator is already ready, and otherwise from the EmulatorLoadedEvent handler, which reaches
 * the plugin through the static INSTANCE. Per-user state lives in each Habbo's stats cache under
 * the shared key constants: login seeds tool and item holders plus a fishing flag and timestamp,
 * and leaving a room or stepping clears the flag and restamps the time. When the room holds at
 * most one user, entering it puts depleted tree, rock, weed and chest items back to state "0" once
 * their itemTimers entry is missing or older than the matching time_max setting.
 */
package org.elnevio.plugins;

import com.eu.habbo.Emulator;
import com.eu.habbo.habbohotel.bots.BotManager;
import com.eu.habbo.habbohotel.commands.CommandHandler;
import com.eu.habbo.habbohotel.items.ItemInteraction;
import com.eu.habbo.habbohotel.users.Habbo;
import com.eu.habbo.habbohotel.users.HabboItem;
import com.eu.habbo.plugin.EventHandler;
import com.eu.habbo.plugin.EventListener;
import com.eu.habbo.plugin.HabboPlugin;
import com.eu.habbo.plugin.events.emulator.EmulatorLoadItemsManagerEvent;
import com.eu.habbo.plugin.events.emulator.EmulatorLoadedEvent;
import com.eu.habbo.plugin.events.users.UserEnterRoomEvent;
import com.eu.habbo.plugin.events.users.UserExitRoomEvent;
import com.eu.habbo.plugin.events.users.UserLoginEvent;
import com.eu.habbo.plugin.events.users.UserTakeStepEvent;

import gnu.trove.iterator.hash.TObjectHashIterator;
import gnu.trove.map.hash.TIntIntHashMap;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import org.elnevio.plugins.bots.DrugDealerBot;
import org.elnevio.plugins.bots.FishermanBot;
import org.elnevio.plugins.bots.LumberjackBot;
import org.elnevio.plugins.bots.MinerBot;
import org.elnevio.plugins.bots.ThiefBot;
import org.elnevio.plugins.commands.FishCommand;
import org.elnevio.plugins.commands.InventoryCommand;
import org.elnevio.plugins.commands.UpdateSkillsCommand;
import org.elnevio.plugins.items.InteractionChest;
import org.elnevio.plugins.items.InteractionRock;
import org.elnevio.plugins.items.InteractionTree;
import org.elnevio.plugins.items.InteractionWeed;
import org.elnevio.plugins.items.WiredEffectShowSkillsInventory;
import org.elnevio.plugins.managers.SkillItemManager;
import org.elnevio.plugins.managers.SkillManager;
import org.elnevio.plugins.managers.SkillToolManager;
import org.elnevio.plugins.managers.UserItems;
import org.elnevio.plugins.managers.UserTools;

public class Skills extends HabboPlugin implements EventListener
{
    /**
     * Set in onEnable. The static onEmulatorLoaded handler has no receiver of its own and calls
     * checkDatabase through this reference, so it must be assigned before that event arrives.
     */
    public static Skills INSTANCE = null;

    /**
     * Keys into HabboStats.cache. userLoggedIn stores a UserItems and a UserTools object under
     * these two, each built from the user's id.
     */
    public static String USER_ITEMS_CACHE_KEY = "user.items.cache.key";
    public static String USER_TOOLS_CACHE_KEY = "user.tools.cache.key";
    /**
     * FISHING_CACHE_KEY holds an int Unix timestamp and IS_FISHING_CACHE_KEY a Boolean. The login,
     * room-exit and step handlers always reset the two together, to false and the current time.
     */
    public static String FISHING_CACHE_KEY = "fishing.cache.key";
    public static String IS_FISHING_CACHE_KEY = "is.fishing.cache.key";

    /**
     * Created at the end of checkDatabase, so until that method has run the getters below return
     * null.
     */
    private static SkillManager skillManager;
    private static SkillItemManager skillItemManager;
    private static SkillToolManager skillToolManager;

    /**
     * Maps a skill item's id to an int Unix timestamp in seconds, which userEnterRoomEvent
     * compares against the time_max settings. An item id with no entry is treated as expired and
     * reset.
     */
    public static TIntIntHashMap itemTimers;

    @Override
    public void onEnable()
    {
        // Assigned before registerEvents so that the static handler can already use it.
        INSTANCE = this;
        // The same object is passed as both plugin and listener, so its annotated methods receive
        // emulator events.
        Emulator.getPluginManager().registerEvents(this, this);

        // When the emulator has already finished loading, setup runs immediately; otherwise it is
        // left to onEmulatorLoaded.
        if (Emulator.isReady)
            this.checkDatabase();

        Emulator.getLogging().logStart("[Skills] Started Skills Plugin!");
    }

    @Override
    public void onDisable()
    {
        Emulator.getLogging().logShutdownLine("[Skills] Stopped Skills Plugin!");
    }

    @EventHandler
    public static void onEmulatorLoaded(EmulatorLoadedEvent event)
    {
        // Runs setup in the start-up case where onEnable found the emulator not yet ready. It
        // relies on INSTANCE having been set by onEnable.
        INSTANCE.checkDatabase();
    }

    @Override
    public boolean hasPermission(Habbo habbo, String permission)
    {
        // Returns false for every permission query made through the plugin, whatever the user or
        // the permission name.
        return false;
    }

    private void checkDatabase()
    {
        // Starts false and is passed through each registerPermission call, so it ends true if any
        // of the three permission columns was added. Permissions are reloaded only in that case.
        boolean reloadPermissions = false;

        // Fisherman
        Emulator.getTexts().register("skills.fisherman.getoffer.keyword", ":getoffer");
        // Keyword and message texts for the fisherman bot. The lumberjack, miner, drug dealer and
        // thief blocks below follow the same key pattern: getoffer, confirmsale, a buy keyword,
        // currency names, offer, welcome, sold, the buy replies and too_far. The texts carry
        // %offer%, %id%, %name% and %price% placeholders.
        Emulator.getTexts().register("skills.fisherman.confirmsale.keyword", ":confirmsale");
        Emulator.getTexts().register("skills.fisherman.buyrod.keyword", ":buyrod");

        Emulator.getTexts().register("skills.fisherman.getoffer.no_items", "You don't have any fish to sell");
        Emulator.getTexts().register("skills.fisherman.getoffer.worthless", "The fish you want to sell aren't worth anything");

        Emulator.getTexts().register("skills.fisherman.currencies.credits", "Credits");
        Emulator.getTexts().register("skills.fisherman.currencies.duckets", "Duckets");
        Emulator.getTexts().register("skills.fisherman.currencies.diamonds", "Diamonds");
        Emulator.getTexts().register("skills.fisherman.currencies.points", "Points");

        Emulator.getTexts().register("skills.fisherman.offer", "I offer you %offer% for all your fish, type :confirmsale to sell your fish");
        Emulator.getTexts().register("skills.fisherman.welcome", "Welcome! You can buy a fishing rod from me by typing :buyrod or sell your fish by saying :getoffer");
        Emulator.getTexts().register("skills.fisherman.sold", "You have successfully sold all your fish!");

        Emulator.getTexts().register("skills.fisherman.buyrod.afford", "You can't even afford that fishing rod!");
        Emulator.getTexts().register("skills.fisherman.buyrod.not_selling", "I'm not selling this fishing rod");
        Emulator.getTexts().register("skills.fisherman.buyrod.bought", "You have successfully bought a fishing rod!");
        Emulator.getTexts().register("skills.fisherman.buyrod.alert", ":buyrod %id% - %name% - %price%\n");
        Emulator.getTexts().register("skills.fisherman.too_far", "Please come closer, I can't hear you");

        // Lumberjack
        Emulator.getTexts().register("skills.lumberjack.getoffer.keyword", ":getoffer");
        Emulator.getTexts().register("skills.lumberjack.confirmsale.keyword", ":confirmsale");
        Emulator.getTexts().register("skills.lumberjack.buyhatchet.keyword", ":buyhatchet");

        Emulator.getTexts().register("skills.lumberjack.getoffer.no_items", "You don't have any logs to sell");
        Emulator.getTexts().register("skills.lumberjack.getoffer.worthless", "The logs you want to sell aren't worth anything");

        Emulator.getTexts().register("skills.lumberjack.currencies.credits", "Credits");
        Emulator.getTexts().register("skills.lumberjack.currencies.duckets", "Duckets");
        Emulator.getTexts().register("skills.lumberjack.currencies.diamonds", "Diamonds");
        Emulator.getTexts().register("skills.lumberjack.currencies.points", "Points");

        Emulator.getTexts().register("skills.lumberjack.offer", "I offer you %offer% for all your logs, type :confirmsale to sell your logs");
        Emulator.getTexts().register("skills.lumberjack.welcome", "Welcome! You can buy a hatchet from me by typing :buyhatchet or sell your logs by saying :getoffer");
        Emulator.getTexts().register("skills.lumberjack.sold", "You have successfully sold all your logs!");

        Emulator.getTexts().register("skills.lumberjack.buyhatchet.afford", "You can't even afford that hatchet!");
        Emulator.getTexts().register("skills.lumberjack.buyhatchet.not_selling", "I'm not selling this hatchet");
        Emulator.getTexts().register("skills.lumberjack.buyhatchet.bought", "You have successfully bought a hatchet!");
        Emulator.getTexts().register("skills.lumberjack.buyhatchet.alert", ":buyhatchet %id% - %name% - %price%\n");
        Emulator.getTexts().register("skills.lumberjack.too_far", "Please come closer, I can't hear you");
        // Woodcutting
        Emulator.getConfig().register("skills.woodcutting.time_min", "20");
        // Woodcutting settings are registered as strings and read back with getInt. time_max is
        // the number of seconds userEnterRoomEvent waits after a tree's stored timestamp before
        // resetting the tree.
        Emulator.getConfig().register("skills.woodcutting.time_max", "30");
        Emulator.getConfig().register("skills.woodcutting.enable", "100");
        Emulator.getTexts().register("skills.woodcutting.no_tool", "You don't have the tools to cut this tree");
        Emulator.getTexts().register("skills.woodcutting.success", "You cut some %name%!");
        // Miner
        Emulator.getTexts().register("skills.miner.getoffer.keyword", ":getoffer");
        Emulator.getTexts().register("skills.miner.confirmsale.keyword", ":confirmsale");
        Emulator.getTexts().register("skills.miner.buypickaxe.keyword", ":buypickaxe");

        Emulator.getTexts().register("skills.miner.getoffer.no_items", "You don't have any ore to sell");
        Emulator.getTexts().register("skills.miner.getoffer.worthless", "The ore you want to sell aren't worth anything");

        Emulator.getTexts().register("skills.miner.currencies.credits", "Credits");
        Emulator.getTexts().register("skills.miner.currencies.duckets", "Duckets");
        Emulator.getTexts().register("skills.miner.currencies.diamonds", "Diamonds");
        Emulator.getTexts().register("skills.miner.currencies.points", "Points");

        Emulator.getTexts().register("skills.miner.offer", "I offer you %offer% for all your ore, type :confirmsale to sell your ore");
        Emulator.getTexts().register("skills.miner.welcome", "Welcome! You can buy a pickaxe from me by typing :buypickaxe or sell your ore by saying :getoffer");
        Emulator.getTexts().register("skills.miner.sold", "You have successfully sold all your ore!");

        Emulator.getTexts().register("skills.miner.buypickaxe.afford", "You can't even afford that pickaxe!");
        Emulator.getTexts().register("skills.miner.buypickaxe.not_selling", "I'm not selling this pickaxe");
        Emulator.getTexts().register("skills.miner.buypickaxe.bought", "You have successfully bought a pickaxe!");
        Emulator.getTexts().register("skills.miner.buypickaxe.alert", ":buypickaxe %id% - %name% - %price%\n");
        Emulator.getTexts().register("skills.miner.too_far", "Please come closer, I can't hear you");
        // DrugDealer

        Emulator.getTexts().register("skills.drugdealer.getoffer.keyword", ":vendrepochon");
        // The drug dealer uses its own French keywords rather than :getoffer and :confirmsale, so
        // its trigger words differ from those of the other vendors.
        Emulator.getTexts().register("skills.drugdealer.confirmsale.keyword", ":confirmepochon");
        Emulator.getTexts().register("skills.drugdealer.buypackets.keyword", ":achatpochon");

        Emulator.getTexts().register("skills.drugdealer.getoffer.no_items", "Ehh le sang tu na rien à vendre ??");
        Emulator.getTexts().register("skills.drugdealer.getoffer.worthless", "Wesh sa coute rien ta merde !");

        Emulator.getTexts().register("skills.drugdealer.currencies.credits", "Credits");
        Emulator.getTexts().register("skills.drugdealer.currencies.duckets", "Duckets");
        Emulator.getTexts().register("skills.drugdealer.currencies.diamonds", "Diamants");
        Emulator.getTexts().register("skills.drugdealer.currencies.points", "Points");

        Emulator.getTexts().register("skills.drugdealer.offer", "Hmmm je te propose %offer% pour le tout ? (tapez :confirmepochon pour ventre vos pochons)");
        Emulator.getTexts().register("skills.drugdealer.welcome", "Wesh le sang, vien m'acheter des pochons en tapant :achatpochon où tu peux me les vendre en tapant :vendrepochon");
        Emulator.getTexts().register("skills.drugdealer.sold", "Merci le S pour tes pochons je suis bien là");

        Emulator.getTexts().register("skills.drugdealer.buypackets.afford", "Oh la honte tu peux même pas m'acheter des pochons clochard");
        Emulator.getTexts().register("skills.drugdealer.buypackets.not_selling", "Je ne vends pas c'est pochons ta vu ça où??");
        Emulator.getTexts().register("skills.drugdealer.buypackets.bought", "Merci le S pour l'achat du pochon");
        Emulator.getTexts().register("skills.drugdealer.buypackets.alert", ":achatpochon %id% - %name% - %price%\n");

        Emulator.getTexts().register("skills.drugdealer.too_far", "Weshhh, rapproches-toi, je ne t'entends pas sale fou sois discret");
        // Mining and weed
        Emulator.getConfig().register("skills.mining.time_min", "20");
        // Mining and weed each get the same min, max and enable triple as woodcutting. Their two
        // time_max values decide when rocks and weed are reset in userEnterRoomEvent.
        Emulator.getConfig().register("skills.mining.time_max", "30");
        Emulator.getConfig().register("skills.mining.enable", "100");

        Emulator.getConfig().register("skills.weed.time_min", "20");
        Emulator.getConfig().register("skills.weed.time_max", "30");
        Emulator.getConfig().register("skills.weed.enable", "100");

        Emulator.getTexts().register("skills.weed.no_tool", "Tu n’as pas de pochons pour récolter cette weed !");
        Emulator.getTexts().register("skills.weed.success", "Tu as récolté %name%!");

        Emulator.getTexts().register("skills.mining.no_tool", "You don't have the tools to mine this rock");
        Emulator.getTexts().register("skills.mining.success", "You mined some %name%!");
        // Thief
        Emulator.getTexts().register("skills.thief.getoffer.keyword", ":getoffer");
        Emulator.getTexts().register("skills.thief.confirmsale.keyword", ":confirmsale");
        Emulator.getTexts().register("skills.thief.buylockpick.keyword", ":buylockpick");

        Emulator.getTexts().register("skills.thief.getoffer.no_items", "You don't have any loot to sell");
        Emulator.getTexts().register("skills.thief.getoffer.worthless", "The loot you want to sell isn't worth anything");

        Emulator.getTexts().register("skills.thief.currencies.credits", "Credits");
        Emulator.getTexts().register("skills.thief.currencies.duckets", "Duckets");
        Emulator.getTexts().register("skills.thief.currencies.diamonds", "Diamonds");
        Emulator.getTexts().register("skills.thief.currencies.points", "Points");

        Emulator.getTexts().register("skills.thief.offer", "I offer you %offer% for all your loot, type :confirmsale to sell your loot");
        Emulator.getTexts().register("skills.thief.welcome", "Welcome! You can buy a lockpick from me by typing :buylockpick or sell your loot by saying :getoffer");
        Emulator.getTexts().register("skills.thief.sold", "You have successfully sold all your loot!");

        Emulator.getTexts().register("skills.thief.buylockpick.afford", "You can't even afford that lockpick!");
        Emulator.getTexts().register("skills.thief.buylockpick.not_selling", "I'm not selling this lockpick");
        Emulator.getTexts().register("skills.thief.buylockpick.bought", "You have successfully bought a lockpick!");
        Emulator.getTexts().register("skills.thief.buylockpick.alert", ":buylockpick %id% - %name% - %price%\n");
        Emulator.getTexts().register("skills.thief.too_far", "Please come closer, I can't hear you");
        // Thieving
        Emulator.getConfig().register("skills.thieving.time_min", "20");
        // The thieving time_max decides when chests are reset in userEnterRoomEvent.
        Emulator.getConfig().register("skills.thieving.time_max", "30");
        Emulator.getConfig().register("skills.thieving.enable", "100");
        Emulator.getTexts().register("skills.thieving.no_tool", "You don't have the tools to open this chest");
        Emulator.getTexts().register("skills.thieving.success", "You stole some %name%!");
        // Achievements
        Emulator.getConfig().register("achievement.fishing.enabled", "0");
        // Achievement settings are registered here with enabled set to "0"; this class does not
        // read them.
        Emulator.getConfig().register("achievement.fishing.name", "Fishing");

        Emulator.getConfig().register("achievement.woodcutting.enabled", "0");
        Emulator.getConfig().register("achievement.woodcutting.name", "Woodcutting");

        Emulator.getConfig().register("achievement.mining.enabled", "0");
        Emulator.getConfig().register("achievement.mining.name", "Mining");

        Emulator.getConfig().register("achievement.thieving.enabled", "0");
        Emulator.getConfig().register("achievement.thieving.name", "Thieving");

        Emulator.getTexts().register("skills.cmd_update_skills.success", "Successfully updated skills, tools and items");

        Emulator.getTexts().register("commands.description.cmd_update_skills", ":update_skills");
        Emulator.getTexts().register("skills.cmd_update_skills.keys", "update_skills");

        // The command's trigger words come from the registered text split on ";", so several
        // aliases can be set in one value. The default yields the single key update_skills.
        CommandHandler.addCommand(new UpdateSkillsCommand("cmd_update_skills", Emulator.getTexts().getValue("skills.cmd_update_skills.keys").split(";")));

        Emulator.getTexts().register("commands.description.cmd_inventory", ":inventory");
        Emulator.getTexts().register("skills.cmd_inventory.keys", "inventory");

        // %amount%, %name% and %uses% are placeholders in the inventory listing lines, and the
        // tools and items headers precede each section.
        Emulator.getTexts().register("skills.cmd_inventory.alert", "%amount%x %name%\n");
        Emulator.getTexts().register("skills.cmd_inventory.tool.alert", "%name% - %uses% Utilisation\n");

        Emulator.getTexts().register("skills.cmd_inventory.tools", "Outils\n");
        Emulator.getTexts().register("skills.cmd_inventory.items", "Objets\n");

        Emulator.getTexts().register("skills.cmd_inventory.items.empty", "You have no items");
        Emulator.getTexts().register("skills.cmd_inventory.tools.empty", "You have no tools");

        CommandHandler.addCommand(new InventoryCommand("cmd_inventory", Emulator.getTexts().getValue("skills.cmd_inventory.keys").split(";")));

        Emulator.getTexts().register("commands.description.cmd_fish", ":fish");
        Emulator.getTexts().register("skills.cmd_fish.keys", "fish");

        Emulator.getTexts().register("skills.cmd_fish.no_fisherman", "You cannot fish in this room");
        Emulator.getTexts().register("skills.cmd_fish.no_water", "There is no water to fish here");
        Emulator.getTexts().register("skills.cmd_fish.no_rod", "You don't have a fishing rod with uses, buy one from the fisherman by doing :buyrod");
        Emulator.getTexts().register("skills.cmd_fish.already_fishing", "You are already fishing");
        Emulator.getTexts().register("skills.cmd_fish.fishing", "Fishing...");
        Emulator.getTexts().register("skills.cmd_fish.success", "You caught a %name%!");

        // Fishing enable and timing values are registered as strings, in the same way as the skill
        // settings above.
        Emulator.getConfig().register("skills.cmd_fish.enable", "70");
        Emulator.getConfig().register("skills.cmd_fish.time_min", "20");
        Emulator.getConfig().register("skills.cmd_fish.time_max", "30");

        CommandHandler.addCommand(new FishCommand("cmd_fish", Emulator.getTexts().getValue("skills.cmd_fish.keys").split(";")));

        // Permissions
        reloadPermissions = registerPermission("cmd_update_skills", "'0', '1'", "0", reloadPermissions);
        // Each call tries to add an ENUM('0','1') column, defaulting to '0', to the permissions
        // table for one command. The flag stays true once any call has succeeded.
        reloadPermissions = registerPermission("cmd_inventory", "'0', '1'", "0", reloadPermissions);
        reloadPermissions = registerPermission("cmd_fish", "'0', '1'", "0", reloadPermissions);

        // The permissions manager is reloaded only when a column was actually added, so that it
        // picks up the new command columns.
        if (reloadPermissions)
            Emulator.getGameEnvironment().getPermissionsManager().reload();

        try
        {
            // Maps bot type names to their classes. Any exception is printed, and setup carries on
            // to build the managers.
            BotManager.addBotDefinition("fisherman", FishermanBot.class);
            BotManager.addBotDefinition("lumberjack", LumberjackBot.class);
            BotManager.addBotDefinition("miner", MinerBot.class);
            BotManager.addBotDefinition("thief", ThiefBot.class);
            BotManager.addBotDefinition("drugdealer", DrugDealerBot.class);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        // Managers are built last, after the texts, config, commands and bot types have been
        // registered.
        skillManager = new SkillManager();
        skillItemManager = new SkillItemManager();
        skillToolManager = new SkillToolManager();

        // A new empty map replaces the old one on each run. Timers recorded before a repeated
        // setup are dropped, and their items count as expired on the next qualifying room entry.
        itemTimers = new TIntIntHashMap();
    }

    /**
     * Returns true when the ALTER TABLE succeeds and defaultReturn otherwise, so chained calls OR
     * their results. For example, success, failure, failure still ends true, and failure, success,
     * failure also ends true.
     */
    private boolean registerPermission(String name, String options, String defaultValue, boolean defaultReturn)
    {
        // The column name, option list and default are written straight into the SQL text.
        // Try-with-resources closes the statement and the connection on every path.
        try (Connection connection = Emulator.getDatabase().getDataSource().getConnection();
             PreparedStatement statement = connection.prepareStatement("ALTER TABLE  `permissions` ADD  `" + name + "` ENUM(  " + options + " ) NOT NULL DEFAULT  '" + defaultValue + "'"))
        {
            statement.execute();

            return true;
        }
        catch (SQLException sqlException)
        {
            // Any SQLException is swallowed, including the one raised when the column cannot be
            // added, and the caller's previous flag is passed back unchanged.
            return defaultReturn;
        }
    }

    @EventHandler
    public void onLoadItemsManager(EmulatorLoadItemsManagerEvent e)
    {
        // Maps interaction names that furniture can use to the plugin's item classes. This runs
        // when the item manager loads, separately from checkDatabase.
        Emulator.getGameEnvironment().getItemManager().addItemInteraction(new ItemInteraction("skill_tree", InteractionTree.class));
        Emulator.getGameEnvironment().getItemManager().addItemInteraction(new ItemInteraction("skill_rock", InteractionRock.class));
        Emulator.getGameEnvironment().getItemManager().addItemInteraction(new ItemInteraction("skill_weed", InteractionWeed.class));
        Emulator.getGameEnvironment().getItemManager().addItemInteraction(new ItemInteraction("skill_chest", InteractionChest.class));

        // The wired effect gets its own interaction name, mapped to
        // WiredEffectShowSkillsInventory.
        Emulator.getGameEnvironment().getItemManager().addItemInteraction(new ItemInteraction("wf_act_show_skills_inventory", WiredEffectShowSkillsInventory.class));
    }

    /**
     * Each getter returns the manager that checkDatabase last built, or null before it has run.
     */
    public static SkillManager getSkillManager()
    {
        return skillManager;
    }

    public static SkillItemManager getSkillItemManager()
    {
        return skillItemManager;
    }

    public static SkillToolManager getSkillToolManager()
    {
        return skillToolManager;
    }

    @EventHandler
    public static void userLoggedIn(UserLoginEvent event) throws Exception
    {
        // Each login replaces the holders with new ones built from the user's id. Their
        // construction may throw, which is why the handler declares Exception.
        event.habbo.getHabboStats().cache.put(USER_TOOLS_CACHE_KEY, new UserTools(event.habbo.getHabboInfo().getId()));
        event.habbo.getHabboStats().cache.put(USER_ITEMS_CACHE_KEY, new UserItems(event.habbo.getHabboInfo().getId()));
        // Seeds the fishing flag so that userTakeStepEvent, which casts it to Boolean, finds a
        // value.
        event.habbo.getHabboStats().cache.put(IS_FISHING_CACHE_KEY, false);
        event.habbo.getHabboStats().cache.put(FISHING_CACHE_KEY, Emulator.getIntUnixTimestamp());
    }

    @EventHandler
    public static void userExitRoomEvent(UserExitRoomEvent event)
    {
        // A null user ends the handler early, before the cache is touched.
        if (event.habbo == null)
            return;

        // Leaving a room ends any fishing in progress and restamps the fishing time.
        event.habbo.getHabboStats().cache.put(IS_FISHING_CACHE_KEY, false);
        event.habbo.getHabboStats().cache.put(FISHING_CACHE_KEY, Emulator.getIntUnixTimestamp());
    }

    @EventHandler
    public static void userTakeStepEvent(UserTakeStepEvent event)
    {
        if (event.habbo == null || event.habbo.getHabboInfo().getCurrentRoom() == null)
            return;

        // Reads the flag set at login. A true value means the user was fishing, so the room
        // applies giveEffect with 0, 0 to them before the flag is cleared.
        if ((Boolean) event.habbo.getHabboStats().cache.get(IS_FISHING_CACHE_KEY))
            event.habbo.getHabboInfo().getCurrentRoom().giveEffect(event.habbo, 0, 0);

        // Each step taken in a room clears the flag and restamps the time, so walking stops
        // fishing.
        event.habbo.getHabboStats().cache.put(IS_FISHING_CACHE_KEY, false);
        event.habbo.getHabboStats().cache.put(FISHING_CACHE_KEY, Emulator.getIntUnixTimestamp());
    }

    @EventHandler
    public static void userEnterRoomEvent(UserEnterRoomEvent event)
    {
        if (event.habbo == null || event.room == null)
            return;

        // Resets run only when the room holds at most one user. With two or more users present,
        // the items are left as they are.
        if(event.room.getHabbos().size() > 1)
            return;

        // Walks all floor items, acting only on tree, weed, rock and chest interactions.
        TObjectHashIterator<HabboItem> iterator = event.room.getFloorItems().iterator();

        while(iterator.hasNext())
        {
            HabboItem habboItem = iterator.next();

            if (!(habboItem instanceof InteractionTree) && !(habboItem instanceof InteractionWeed) && !(habboItem instanceof InteractionRock) && !(habboItem instanceof InteractionChest))
                continue;

            // "0" is the state the reset writes, so items already at "0" are skipped.
            if (habboItem.getExtradata().equals("0"))
                continue;

            // An item with a stored timestamp is reset only when more than its skill's time_max
            // seconds have passed. For example, with a stored 1000, a current 1031 and a
            // woodcutting time_max of 30, the difference 31 > 30 and the tree goes back to "0"; at
            // 1030 the difference of 30 is not greater, so it stays.
            if(itemTimers.containsKey(habboItem.getId()))
            {
                // Each type check reads its own setting: trees use woodcutting, rocks use mining,
                // weed uses weed and chests use thieving.
                if(habboItem instanceof InteractionTree && (Emulator.getIntUnixTimestamp() - itemTimers.get(habboItem.getId()) > Emulator.getConfig().getInt("skills.woodcutting.time_max")))
                {
                    // Setting extradata, marking the item for update and pushing its state to the
                    // room is the same three-step reset used in every branch.
                    habboItem.setExtradata("0");
                    habboItem.needsUpdate(true);

                    event.room.updateItemState(habboItem);
                }

                if(habboItem instanceof InteractionRock && (Emulator.getIntUnixTimestamp() - itemTimers.get(habboItem.getId()) > Emulator.getConfig().getInt("skills.mining.time_max")))
                {
                    habboItem.setExtradata("0");
                    habboItem.needsUpdate(true);

                    event.room.updateItemState(habboItem);
                }

                if(habboItem instanceof InteractionWeed && (Emulator.getIntUnixTimestamp() - itemTimers.get(habboItem.getId()) > Emulator.getConfig().getInt("skills.weed.time_max")))
                {
                    habboItem.setExtradata("0");
                    habboItem.needsUpdate(true);

                    event.room.updateItemState(habboItem);
                }

                if(habboItem instanceof InteractionChest && (Emulator.getIntUnixTimestamp() - itemTimers.get(habboItem.getId()) > Emulator.getConfig().getInt("skills.thieving.time_max")))
                {
                    habboItem.setExtradata("0");
                    habboItem.needsUpdate(true);

                    event.room.updateItemState(habboItem);
                }
            }
            else
            {
                // With no timestamp there is no record of when the item changed, so it is reset at
                // once, however much time has passed.
                habboItem.setExtradata("0");
                habboItem.needsUpdate(true);

                event.room.updateItemState(habboItem);
            }
        }
    }

    public static void main(String[] args)
    {
        // Only prints a notice. The plugin is started by the emulator, not through this method.
        System.out.println("Don't run this seperately");
    }
}
