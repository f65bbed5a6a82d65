package com.talletia.ztelink.bean.network.data;

public enum RoamStatus {
    HOME, INTERNAL, INTERNATIONAL;

    /**
     * Matches the device's text to a constant by name, ignoring case; unknown text gives HOME.
     */
    public static RoamStatus fromStringValue(String value) {
        for (RoamStatus v : values()) {
            if (v.name().equalsIgnoreCase(value)) {
                return v;
            }
        }
        return HOME;
    }
}
