// Stand-in for the emulator: the configured values, from the settings file and the plugins' defaults.
package com.eu.habbo.core;

import java.util.Properties;

public class ConfigurationManager {
    private final Properties values;

    public ConfigurationManager(Properties values) {
        this.values = values;
    }

    /**
     * Fills the key only when it is absent, so a configured value wins.
     */
    public void register(String key, String value) {
        this.values.putIfAbsent(key, value);
    }

    public String getValue(String key) {
        return this.values.getProperty(key, "");
    }

    public int getInt(String key) {
        return Integer.parseInt(this.getValue(key).trim());
    }

    public boolean getBoolean(String key) {
        String value = this.getValue(key).trim();
        return value.equals("1") || value.equalsIgnoreCase("true");
    }
}
