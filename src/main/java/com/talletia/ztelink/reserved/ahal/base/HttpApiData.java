/*
 * Holds the AUTO_MODE enum. Its fromStringValue matches a name while ignoring case, and unmatched
 * or null text gives AUTO_PPPOE.
 */
package com.talletia.ztelink.reserved.ahal.base;

public class HttpApiData {
    public enum AUTO_MODE {
        AUTO_PPPOE, AUTO_LTE_GATEWAY;

        public static AUTO_MODE fromStringValue(String value) {
            for (AUTO_MODE v : values()) {
                if (v.name().equalsIgnoreCase(value)) {
                    return v;
                }
            }
            return AUTO_PPPOE;
        }
    }
}
