package com.talletia.ztelink.bean.ppp.data;

public enum PppStatus {
    PPP_CONNECTED, PPP_DISCONNECTED;

    /**
     * Matches the device's text to a constant by name, ignoring case; unknown text gives PPP_DISCONNECTED.
     */
    public static PppStatus fromStringValue(String value) {
        for (PppStatus v : values()) {
            if (v.name().equalsIgnoreCase(value)) {
                return v;
            }
        }
        return PPP_DISCONNECTED;
    }

    public boolean isConnected() {
        return this == PPP_CONNECTED;
    }
}
