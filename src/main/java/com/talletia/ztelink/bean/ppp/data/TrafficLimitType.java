package com.talletia.ztelink.bean.ppp.data;

public enum TrafficLimitType {
    DATA;

    /**
     * Matches the device's text to a constant by name, ignoring case; unknown text gives DATA.
     */
    public static TrafficLimitType fromStringValue(String value) {
        for (TrafficLimitType v : values()) {
            if (v.name().equalsIgnoreCase(value)) {
                return v;
            }
        }
        return DATA;
    }
}
