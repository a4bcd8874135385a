// Stand-in for the emulator: starts the host, loads the plugins and plays the console actions.
package com.eu.habbo;

import com.eu.habbo.core.ConfigurationManager;
import com.eu.habbo.core.Logging;
import com.eu.habbo.core.TextsManager;
import com.eu.habbo.database.Database;
import com.eu.habbo.habbohotel.GameEnvironment;
import com.eu.habbo.habbohotel.commands.CommandHandler;
import com.eu.habbo.habbohotel.rooms.Room;
import com.eu.habbo.habbohotel.users.Habbo;
import com.eu.habbo.networking.GameServer;
import com.eu.habbo.plugin.HabboPlugin;
import com.eu.habbo.plugin.PluginManager;
import com.eu.habbo.plugin.events.emulator.EmulatorLoadItemsManagerEvent;
import com.eu.habbo.plugin.events.emulator.EmulatorLoadedEvent;
import com.eu.habbo.threading.ThreadPooling;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Properties;
import java.util.Random;

public final class Emulator {
    public static boolean isReady = false;

    private static final List<HabboPlugin> plugins = new ArrayList<>();
    private static final PluginManager pluginManager = new PluginManager();
    private static final GameServer gameServer = new GameServer();
    private static final ThreadPooling threading = new ThreadPooling();
    private static final Logging logging = new Logging();
    private static final Random random = new Random();
    private static ConfigurationManager config;
    private static TextsManager texts;
    private static Database database;
    private static GameEnvironment gameEnvironment;

    public static void main(String[] args) throws Exception {
        Properties settings = new Properties();
        try (Reader reader = new FileReader(args.length > 0 ? args[0] : "config.ini")) {
            settings.load(reader);
        }

        List<URL> jars = new ArrayList<>();
        File[] files = new File("plugins").listFiles((folder, name) -> name.endsWith(".jar"));
        if (files != null) {
            for (File file : files) {
                jars.add(file.toURI().toURL());
            }
        }
        start(settings, new URLClassLoader(jars.toArray(new URL[0]), Emulator.class.getClassLoader()));

        BufferedReader input = new BufferedReader(new InputStreamReader(System.in));
        String line;
        while ((line = input.readLine()) != null) {
            try {
                action(line);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        stop();
        System.exit(0);
    }

    /**
     * Opens the database, enables every plugin whose plugin.json the loader finds and fires the
     * load events.
     */
    public static void start(Properties settings, ClassLoader loader) throws Exception {
        config = new ConfigurationManager(settings);
        database = new Database(config);
        texts = new TextsManager();
        gameEnvironment = new GameEnvironment();

        Enumeration<URL> found = loader.getResources("plugin.json");
        while (found.hasMoreElements()) {
            try (Reader reader = new InputStreamReader(found.nextElement().openStream())) {
                String main = JsonParser.parseReader(reader).getAsJsonObject().get("main").getAsString();
                HabboPlugin plugin = (HabboPlugin) loader.loadClass(main).getDeclaredConstructor().newInstance();
                plugins.add(plugin);
                plugin.onEnable();
            }
        }

        pluginManager.fireEvent(new EmulatorLoadItemsManagerEvent());
        pluginManager.fireEvent(new EmulatorLoadedEvent());
        isReady = true;
    }

    /**
     * Plays one console line: {@code <username> <action> [args]}.
     */
    public static synchronized void action(String line) throws Exception {
        String[] words = line.trim().split(" ", 3);
        if (words.length < 2) {
            return;
        }

        if (words[1].equals("login")) {
            gameEnvironment.getHabboManager().login(words[0]);
            return;
        }

        Habbo habbo = gameEnvironment.getHabboManager().getHabbo(words[0]);
        if (habbo == null) {
            System.out.println(words[0] + " is not logged in");
            return;
        }

        Room room = habbo.getHabboInfo().getCurrentRoom();
        switch (words[1]) {
            case "enter":
                gameEnvironment.getRoomManager().loadRoom(Integer.parseInt(words[2])).enter(habbo);
                break;
            case "walk":
                String[] goal = words[2].split(" ");
                room.walk(habbo, room.getLayout().getTile(Integer.parseInt(goal[0]), Integer.parseInt(goal[1])));
                break;
            case "say":
                if (!CommandHandler.handleCommand(habbo.getClient(), words[2])) {
                    room.talk(habbo, words[2]);
                }
                break;
            case "click":
                room.getItem(Integer.parseInt(words[2])).onClick(habbo.getClient(), room, new Object[0]);
                break;
            case "packet":
                gameServer.getPacketManager().handle(Integer.parseInt(words[2]), habbo.getClient());
                break;
            case "leave":
                room.leave(habbo);
                break;
            default:
                System.out.println("unknown action " + words[1]);
        }
    }

    /**
     * Lets the pending delayed tasks finish, then disables the plugins.
     */
    public static void stop() throws Exception {
        threading.shutdown();
        for (HabboPlugin plugin : plugins) {
            plugin.onDisable();
        }
        isReady = false;
    }

    public static int getIntUnixTimestamp() {
        return (int) (System.currentTimeMillis() / 1000);
    }

    public static ConfigurationManager getConfig() {
        return config;
    }

    public static TextsManager getTexts() {
        return texts;
    }

    public static Database getDatabase() {
        return database;
    }

    public static PluginManager getPluginManager() {
        return pluginManager;
    }

    public static GameEnvironment getGameEnvironment() {
        return gameEnvironment;
    }

    public static GameServer getGameServer() {
        return gameServer;
    }

    public static ThreadPooling getThreading() {
        return threading;
    }

    public static Logging getLogging() {
        return logging;
    }

    public static Random getRandom() {
        return random;
    }
}
