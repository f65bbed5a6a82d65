package com.talletia.fwainstallhelper.settings;

import android.app.Activity;

import com.talletia.host.AppStart;
import com.talletia.host.BleHost;
import com.talletia.host.WifiHost;
import com.talletia.standin.ble.BleDevice;

/** The user's way over Bluetooth to the screen Home shows after the login, for a given device. */
final class BleHome {
    private BleHome() {
    }

    static Activity start(BleDevice device) {
        BleHost.noRouter();
        AppStart.platformPermissions();
        AppStart.allowPermissions();
        Activity guide = AppStart.launch();
        device.password = BleHost.PASSWORD;
        BleHost.radiosOn();
        device.advertise();
        return WifiHost.login(BleHost.openLogin(BleHost.scan(WifiHost.home(guide))), BleHost.PASSWORD);
    }
}
