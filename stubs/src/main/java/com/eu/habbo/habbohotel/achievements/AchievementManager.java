// Stand-in for the emulator: the achievements and the users' progress in them.
package com.eu.habbo.habbohotel.achievements;

import com.eu.habbo.habbohotel.users.Habbo;

import java.util.HashMap;
import java.util.Map;

public class AchievementManager {
    private final Map<String, Achievement> achievements = new HashMap<>();

    public Achievement getAchievement(String name) {
        return this.achievements.computeIfAbsent(name, Achievement::new);
    }

    public static void progressAchievement(Habbo habbo, Achievement achievement) {
        habbo.getClient().send("achievement progress: " + achievement.name);
    }
}
