/*
 * A Robolectric test of the whole Bluetooth login path and what follows. A headset without the
 * app's service advertises alongside the device, and only the device is listed. Tapping the device
 * shows the connecting state and opens its login after check-in. A wrong password then the right
 * one lead to the device screen, whose values track the device's NV data. The detail screen shows
 * the device's identity. A dropped link returns to the no-device screen, and a second device then
 * shows its own name. Finally, an adapter off/on cycle, sent as system broadcasts, drops the link
 * and lets it come back.
 */
package com.talletia.fwainstallhelper.ble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talletia.fwainstallhelper.devicemanager.BLEDeviceManager;
import com.talletia.fwainstallhelper.ui.home.DeviceInfoFragment;
import com.talletia.fwainstallhelper.ui.home.HomeActivity;
import com.talletia.fwainstallhelper.ui.home.NoDeviceFragment;
import com.talletia.fwainstallwizard.R;
import com.talletia.host.AppStart;
import com.talletia.host.BleHost;
import com.talletia.host.WifiHost;
import com.talletia.standin.ble.BleDevice;
import com.talletia.standin.keystore.AndroidKeyStoreStandIn;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothLeScanner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * The Bluetooth login (the scan lists the device and not a headset without the app's service; tap,
 * check-in, wrong then right password), the device screen and the detail over Bluetooth (they show
 * the device's values) and a lost link (the device drops the link while the detail is open; the
 * next device then shows its own name).
 */
@RunWith(RobolectricTestRunner.class)
public class BleLoginTest {
    @BeforeClass
    public static void host() {
        AndroidKeyStoreStandIn.register();
    }

    @Test
    public void scanTapLogInSeeTheDeviceAndItsDetailUntilTheLinkDrops() {
        Application app = RuntimeEnvironment.getApplication();
        AppStart.platformPermissions();
        AppStart.allowPermissions();
        BleHost.radiosOn();
        // Fixed values that the screens must echo: the name as title, connectedDevices as the
        // cable count, and network_type SA shown as "5G SA".
        BleDevice device = new BleDevice("02:11:22:33:44:55", "FWA-0042");
        device.password = "pw-4711";
        device.connectedDevices = "3";
        device.nv.put("InstallationLocation", "Indoor");
        device.nv.put("network_type", "SA");
        Activity scan = BleHost.scan(AppStart.follow(new Intent(app, HomeActivity.class)));
        // The headset is reported before the device advertises, so the list filter is tested while
        // both are present.
        headsetAdvertises();
        device.advertise();
        RecyclerView list = scan.findViewById(R.id.bluetooth);
        WifiHost.await(() -> list.getChildCount() > 0);
        // Exactly one row after the first appears: the headset, which lacks the app's service, is
        // never listed.
        assertEquals(1, list.getChildCount());
        assertEquals("FWA-0042", text(list.getChildAt(0), R.id.title));

        list.getChildAt(0).performClick();
        // 100 ms is long enough to show the connecting state but too short for the login screen to
        // open.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(app.getString(R.string.state_bluetooth_connecting), text(list.getChildAt(0), R.id.summary));
        // peekNextStartedActivity leaves the intent in place, so WifiHost.next can still take it.
        WifiHost.await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Activity login = WifiHost.next(scan);
        WifiHost.await(() -> AppStart.windows(login).size() == 1);
        assertTrue(device.notifying.contains(BleDevice.THR)); // checked in: data notifications are on
        String header = app.getString(R.string.ble_device_login_header, "FWA-0042");
        WifiHost.await(() -> header.equals(text(login, R.id.tv_header)));

        // A wrong password keeps the login screen; the device counts one wrong attempt.
        assertSame(login, WifiHost.login(login, "guess"));
        assertEquals(1, device.wrongLogins);
        assertEquals(app.getString(R.string.wrong_code), text(login, R.id.tv_password_error));

        HomeActivity home = (HomeActivity) WifiHost.login(login, "pw-4711");
        // Waits until the device screen is shown and the network type has turned from SA into "5G
        // SA".
        WifiHost.await(() -> home.getSupportFragmentManager().findFragmentById(R.id.fragment_container)
                instanceof DeviceInfoFragment && "5G SA".equals(text(home, R.id.textview_network_type)));
        assertEquals("FWA-0042", home.getTitle().toString());
        assertTrue(home.findViewById(R.id.layout_device_ready).isShown()); // SIM in, network ready
        // The 5G values are shown exactly as the device's NV strings.
        assertEquals(device.nv.get("Z5g_SINR"), text(home, R.id.tv_sinr_5g));
        assertEquals(device.nv.get("Z5g_rsrp"), text(home, R.id.tv_rsrp_5g));
        // A value changed on the device reaches the screen through the app's polling; the wait
        // ends once "-101" is shown.
        device.nv.put("Z5g_rsrp", "-101");
        WifiHost.await(() -> "-101".equals(text(home, R.id.tv_rsrp_5g)));
        // The app switched the device's debug flag on after the login.
        assertTrue(device.debug);

        shadowOf(home).clickMenuItem(R.id.device_detail);
        Activity detail = WifiHost.next(home);
        // The device model field shows the device's advertised name.
        assertEquals("FWA-0042", text(detail, R.id.tv_device_model));
        assertEquals(device.nv.get("imei"), text(detail, R.id.tv_imei));
        assertEquals(device.nv.get("modem_msn"), text(detail, R.id.tv_sn));
        assertEquals(device.nv.get("lan_ipaddr"), text(detail, R.id.tv_ip));
        assertEquals(device.nv.get("station_mac"), text(detail, R.id.tv_mac));
        assertEquals(device.nv.get("wa_inner_version"), text(detail, R.id.tv_version));
        // The cable count is the device's connectedDevices value, "3".
        assertEquals("3", text(detail, R.id.tv_connected_cable_device));

        // The device ends the link while the detail screen is open.
        device.dropLink();
        String lost = app.getString(R.string.device_disconnected_warning);
        // The latest dialog may at first be an older one, so the wait checks both that a dialog is
        // showing and that its message is the lost-link warning.
        WifiHost.await(() -> {
            Dialog latest = ShadowDialog.getLatestDialog();
            return latest.isShowing() && lost.contentEquals(shadowOf((AlertDialog) latest).getMessage());
        });
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming the warning returns to the home screen, which now shows the no-device
        // fragment.
        HomeActivity again = (HomeActivity) WifiHost.next(detail);
        assertTrue(again.getSupportFragmentManager().findFragmentById(R.id.fragment_container)
                instanceof NoDeviceFragment);

        // another device after the lost one: its screen shows its own name, not the lost one's
        BleDevice other = new BleDevice("02:11:22:33:44:77", "FWA-0077");
        // This device uses a different password, so a login that reused the lost device's state
        // would fail.
        other.password = "pw-0815";
        other.nv.put("InstallationLocation", "Outdoor");
        Activity rescan = BleHost.scan(again);
        other.advertise();
        HomeActivity second = (HomeActivity) WifiHost.login(BleHost.openLogin(rescan, other), "pw-0815");
        // The wait ends only on the second device's name, so a title still showing FWA-0042 never
        // passes.
        WifiHost.await(() -> second.getSupportFragmentManager().findFragmentById(R.id.fragment_container)
                instanceof DeviceInfoFragment && "FWA-0077".equals(second.getTitle().toString()));

        // Bluetooth switched off and on again: the link to the device comes back
        BLEDeviceManager ble = BLEDeviceManager.getInstance(app);
        // The four broadcasts follow the system's order, ON to TURNING_OFF to OFF to TURNING_ON to
        // ON. The link is down after OFF, and it is awaited again after ON.
        adapter(false, BluetoothAdapter.STATE_ON, BluetoothAdapter.STATE_TURNING_OFF);
        adapter(false, BluetoothAdapter.STATE_TURNING_OFF, BluetoothAdapter.STATE_OFF);
        assertFalse(ble.getDeviceConnected());
        adapter(true, BluetoothAdapter.STATE_OFF, BluetoothAdapter.STATE_TURNING_ON);
        adapter(true, BluetoothAdapter.STATE_TURNING_ON, BluetoothAdapter.STATE_ON);
        WifiHost.await(ble::getDeviceConnected);
    }

    /** The adapter goes from one state to the next, and the system announces it. */
    private static void adapter(boolean enabled, int previous, int state) {
        // The adapter's enabled state is set before the broadcast, so receivers that query the
        // adapter see the state being announced.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(enabled);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                .putExtra(BluetoothAdapter.EXTRA_PREVIOUS_STATE, previous).putExtra(BluetoothAdapter.EXTRA_STATE, state));
        // Lets the receivers' main-thread work finish before the next state or assertion.
        AppStart.settle();
    }

    /** A headset nearby: it advertises with a name, but not the app's service. */
    private static void headsetAdvertises() {
        // Its own address, distinct from both BleDevices.
        BluetoothDevice headset = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("02:00:00:00:0B:0B");
        shadowOf(headset).setName("Headset");
        byte[] adv = {2, 0x01, 0x06, 3, 0x03, 0x0B, 0x18, 8, 0x09, 'H', 'e', 'a', 'd', 's', 'e', 't'};
        // RSSI of -50 and timestamp 0.
        ScanResult result = new ScanResult(headset, ScanRecord.parseFromBytes(adv), -50, 0);
        ShadowBluetoothLeScanner scanner = shadowOf(BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner());
        // The result goes straight to every callback the app registered, as a system scan would
        // deliver it.
        for (ScanCallback callback : scanner.getScanCallbacks()) {
            callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
        }
    }

    private static String text(Activity activity, int id) {
        // Reads through the decor view, so the lookup covers the activity's whole window.
        return text(activity.getWindow().getDecorView(), id);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
