/*
 * Maps integer quality levels to named signal levels, with UNKNOWN as the fallback.
 */
package com.talletia.fwainstallhelper.devicemanager.deviceinfo;

public enum SignalLevel {
    UNKNOWN(-1), POOR(0), MEDIUM(1), GOOD(2), EXCELLENT(3), EXCELLENT_PLUS(4), NO_SERVICE(5), LIMITED_SERVICE(7);

    int mLevel;

    SignalLevel(int level) {
        mLevel = level;
    }

    /**
     * Searches the values in order; an unlisted level such as 6 returns UNKNOWN, and so does -1.
     */
    public static SignalLevel getEnum(int level) {
        for (SignalLevel v : values()) {
            if (v.getLevel() == level) {
                return v;
            }
        }
        return UNKNOWN;
    }

    public int getLevel() {
        return mLevel;
    }
}
