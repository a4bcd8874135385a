// Stand-in for the emulator: its start for the plugins' tests, as main does, and the console's actions.
package com.eu.habbo;

import com.eu.habbo.core.ConfigurationManager;
import com.eu.habbo.database.Database;
import com.eu.habbo.habbohotel.gameclients.GameClient;

import java.io.ByteArrayOutputStream;
import java.io.FileReader;
import java.io.InputStream;
import java.io.PrintStream;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Properties;

/**
 * Starts the emulator stand-in once, as its main does, with the plugins found on the class path,
 * and drives it with the console's actions.
 */
public final class TestHotel {
    private static boolean started = false;

    /**
     * Loads the fixture (a class path resource of SQL statements), then starts the emulator with
     * the settings of stubs/config.ini and short skill waits.
     */
    public static synchronized void start(String fixture) throws Exception {
        if (started) {
            return;
        }
        Properties settings = new Properties();
        try (Reader reader = new FileReader("../stubs/config.ini")) {
            settings.load(reader);
        }
        for (String skill : new String[]{"cmd_fish", "woodcutting", "mining", "thieving", "weed"}) {
            settings.setProperty("skills." + skill + ".time_min", "1");
            settings.setProperty("skills." + skill + ".time_max", "2");
        }

        try (InputStream stream = TestHotel.class.getResourceAsStream("/" + fixture);
             Connection connection = new Database(new ConfigurationManager(settings)).getDataSource().getConnection()) {
            for (String statement : new String(stream.readAllBytes(), StandardCharsets.UTF_8).split(";\\s*\\n")) {
                if (!statement.isBlank()) {
                    connection.createStatement().execute(statement);
                }
            }
        }

        Emulator.start(settings, TestHotel.class.getClassLoader());
        started = true;
    }

    public static void act(String line) throws Exception {
        Emulator.action(line);
    }

    public static GameClient login(String username) throws Exception {
        act(username + " login");
        return Emulator.getGameEnvironment().getHabboManager().getHabbo(username).getClient();
    }

    public static boolean saw(GameClient client, String fragment) {
        synchronized (client.sent) {
            return client.sent.stream().anyMatch(line -> line.contains(fragment));
        }
    }

    /**
     * Waits up to five seconds for the client to be sent a line holding the fragment.
     */
    public static void await(GameClient client, String fragment) throws InterruptedException {
        for (int i = 0; i < 100 && !saw(client, fragment); i++) {
            Thread.sleep(50);
        }
        if (!saw(client, fragment)) {
            throw new AssertionError("never sent '" + fragment + "', only " + client.sent);
        }
    }

    /**
     * The first column of the first row, or -1 when there is no row.
     */
    public static int queryInt(String sql, Object... params) throws Exception {
        try (Connection connection = Emulator.getDatabase().getDataSource().getConnection();
             PreparedStatement statement = connection.prepareStatement(sql)) {
            for (int i = 0; i < params.length; i++) {
                statement.setObject(i + 1, params[i]);
            }
            try (ResultSet set = statement.executeQuery()) {
                return set.next() ? set.getInt(1) : -1;
            }
        }
    }

    public static void update(String sql, Object... params) throws Exception {
        try (Connection connection = Emulator.getDatabase().getDataSource().getConnection();
             PreparedStatement statement = connection.prepareStatement(sql)) {
            for (int i = 0; i < params.length; i++) {
                statement.setObject(i + 1, params[i]);
            }
            statement.execute();
        }
    }

    /**
     * What the task printed to standard output.
     */
    public static String printedBy(Runnable task) {
        PrintStream console = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out, true));
        try {
            task.run();
        } finally {
            System.setOut(console);
        }
        return out.toString();
    }
}
