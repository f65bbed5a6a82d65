package com.talletia.ztelink.bean.ppp.data;

public enum CpeMode {
    WIRELESS, AUTO, AUTOWIRELESS;

    /**
     * Matches the device's text to a constant by name, ignoring case; unknown text gives WIRELESS.
     */
    public static CpeMode fromStringValue(String value) {
        for (CpeMode v : values()) {
            if (v.name().equalsIgnoreCase(value)) {
                return v;
            }
        }
        return WIRELESS;
    }
}
