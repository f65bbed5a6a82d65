package com.talletia.ztelink.bean.hotspot;

/**
 * One entry of the router's station list; the JSON key is the field name.
 */
public class ConnectedDeviceInfo {
    private String hostname;

    public String getHostname() {
        return hostname;
    }

    public void setHostname(String hostname) {
        this.hostname = hostname;
    }
}
