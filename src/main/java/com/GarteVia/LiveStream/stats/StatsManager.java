/*
 * Keeps one stats object per uid, local or remote, for the video grid, and turns the engine's
 * quality codes into names.
 */
package com.GarteVia.LiveStream.stats;

import java.util.HashMap;
import java.util.Map;

/**
 * The stats of each video tile by uid, uid 0 being the local one.
 */
public class StatsManager {
    private static final String[] QUALITIES = {"UNKNOWN", "EXCELLENT", "GOOD", "POOR", "BAD", "VBAD", "DOWN"};

    private final Map<Integer, StatsData> statsData = new HashMap<>();
    private boolean enabled = true;

    public void addUserStats(int uid, boolean isLocal) {
        // Adding a uid that is already present replaces its stats with a fresh, empty object.
        statsData.put(uid, isLocal ? new LocalStatsData() : new RemoteStatsData());
    }

    public void removeUserStats(int uid) {
        statsData.remove(uid);
    }

    public StatsData getStatsData(int uid) {
        return statsData.get(uid);
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void clearAllData() {
        statsData.clear();
    }

    public String qualityToString(int quality) {
        // Codes outside 0 to 6 fall back to UNKNOWN; for example 3 gives POOR and 9 gives UNKNOWN.
        return quality >= 0 && quality < QUALITIES.length ? QUALITIES[quality] : QUALITIES[0];
    }
}
