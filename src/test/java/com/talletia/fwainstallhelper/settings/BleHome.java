package com.talletia.fwainstallhelper.settings;

import android.app.Activity;

import com.talletia.host.AppStart;
import com.talletia.host.BleHost;
import com.talletia.standin.ble.BleDevice;

/** The user's way over Bluetooth to the screen Home shows after the login, for a given device. */
final class BleHome {
    private BleHome() {
    }

    static Activity start(BleDevice device) {
        AppStart.platformPermissions();
        AppStart.allowPermissions();
        return BleHost.login(AppStart.launch(), device);
    }
}
