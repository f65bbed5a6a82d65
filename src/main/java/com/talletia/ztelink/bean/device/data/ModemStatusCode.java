package com.talletia.ztelink.bean.device.data;

public enum ModemStatusCode {
    modem_undetected, modem_sim_undetected, modem_sim_destroy, modem_init_complete, modem_waitpin, modem_waitpuk;

    /**
     * Matches the device's text to a constant by name, ignoring case; unknown text gives modem_undetected.
     */
    public static ModemStatusCode fromStringValue(String value) {
        for (ModemStatusCode v : values()) {
            if (v.name().equalsIgnoreCase(value)) {
                return v;
            }
        }
        return modem_undetected;
    }
}
