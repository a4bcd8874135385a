// Stand-in for the emulator: an achievement, known by its name.
package com.eu.habbo.habbohotel.achievements;

public class Achievement {
    public final String name;

    public Achievement(String name) {
        this.name = name;
    }
}
