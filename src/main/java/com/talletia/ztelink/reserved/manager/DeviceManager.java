package com.talletia.ztelink.reserved.manager;

import com.talletia.ztelink.reserved.manager.impl.DeviceManagerImplement;

/**
 * The app-facing device manager; the requests live in DeviceManagerImplement.
 */
public class DeviceManager extends DeviceManagerImplement {
    private static DeviceManager instance;

    public static synchronized DeviceManager getInstance() {
        if (instance == null) {
            instance = new DeviceManager();
        }
        return instance;
    }
}
