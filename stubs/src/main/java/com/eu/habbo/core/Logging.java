// Stand-in for the emulator: its log, printed to the console.
package com.eu.habbo.core;

import java.sql.SQLException;

public class Logging {
    public void logStart(String line) {
        System.out.println(line);
    }

    public void logShutdownLine(String line) {
        System.out.println(line);
    }

    public void logSQLException(SQLException e) {
        e.printStackTrace();
    }
}
