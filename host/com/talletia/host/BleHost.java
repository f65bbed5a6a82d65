/*
 * The start's Bluetooth part: the device's stand-in advertising with a password, Bluetooth and
 * location on as the phone's system would have them, no router on WiFi, and the steps a user
 * takes from the guide to the device screen (Home -> connect -> Bluetooth -> tap the device ->
 * login). Run: -Dstart.device=ble
 */
package com.talletia.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talletia.fwainstallwizard.R;
import com.talletia.standin.ble.BleDevice;

import org.robolectric.RuntimeEnvironment;

public final class BleHost {
    public static final String PASSWORD = "ble-4711";

    private BleHost() {
    }

    /** Location and Bluetooth switched on, as the system does it (Bluetooth announces its state). */
    public static void radiosOn() {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                .putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON));
        AppStart.settle();
    }

    /** Runs the whole way of the start: guide -> Home -> connect -> Bluetooth -> login -> device screen. */
    public static Activity toDeviceScreen(Activity guide) {
        BleDevice device = new BleDevice("02:00:00:00:00:42", "FWA-0042");
        device.nv.put("InstallationLocation", "Outdoor");
        Activity home = login(guide, device);
        WifiHost.await(() -> home.findViewById(R.id.textview_network_type) != null
                && ((TextView) home.findViewById(R.id.textview_network_type)).getText().length() > 0);
        return home;
    }

    /** Guide -> Home -> connect -> Bluetooth -> tap the device -> login: the screen Home then shows. */
    public static Activity login(Activity guide, BleDevice device) {
        device.password = PASSWORD;
        radiosOn();
        device.advertise();
        return WifiHost.login(openLogin(scan(WifiHost.home(guide)), device), PASSWORD);
    }

    /** Home (no device) -> connect -> Bluetooth: the scan screen. */
    public static Activity scan(Activity home) {
        return WifiHost.click(WifiHost.click(home, R.id.bt_connect), R.id.layout_ble_device);
    }

    /**
     * Taps the row the scan lists with the device's name and follows the login screen that the app
     * opens once the device is connected and checked in; returns it when its WiFi probe has ended.
     */
    public static Activity openLogin(Activity scan, BleDevice device) {
        RecyclerView list = scan.findViewById(R.id.bluetooth);
        WifiHost.await(() -> row(list, device.name) != null);
        row(list, device.name).performClick();
        WifiHost.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Activity login = WifiHost.next(scan);
        WifiHost.await(() -> AppStart.windows(login).size() == 1);
        return login;
    }

    private static View row(RecyclerView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (name.contentEquals(((TextView) row.findViewById(R.id.title)).getText())) {
                return row;
            }
        }
        return null;
    }
}
