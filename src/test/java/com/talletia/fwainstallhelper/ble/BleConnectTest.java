/*
 * A Robolectric test of connecting over Bluetooth from the home screen when location and Bluetooth
 * are both off. A tap on the Bluetooth option first brings up a dialog that leads to the location
 * settings. Once location is on, a second tap brings up a dialog that sends the system's enable
 * request. Answering OK opens the scan screen, which finishes the select screen. With nothing
 * advertising, advancing the main looper by 30 s makes the scan give up; a dialog then leads to
 * the device model screen. The confirm helper checks the latest dialog's message and taps its
 * positive button.
 */
package com.talletia.fwainstallhelper.ble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;

import com.talletia.fwainstallhelper.ui.home.HomeActivity;
import com.talletia.fwainstallwizard.R;
import com.talletia.host.AppStart;
import com.talletia.host.BleHost;
import com.talletia.host.WifiHost;
import com.talletia.standin.keystore.AndroidKeyStoreStandIn;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * Connecting over Bluetooth (location off, then Bluetooth off and the enable request, then the
 * scan) and the empty scan: no device found in 30 s.
 */
@RunWith(RobolectricTestRunner.class)
public class BleConnectTest {
    @BeforeClass
    public static void host() {
        // Runs once for the class, before the test, so the keystore is registered before any app
        // code needs it.
        AndroidKeyStoreStandIn.register();
    }

    @Test
    public void locationThenBluetoothMustBeOnThenTheScanGivesUpAfter30sWithoutDevice() {
        Application app = RuntimeEnvironment.getApplication();
        AppStart.platformPermissions();
        AppStart.allowPermissions();
        LocationManager location = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // Both location providers are switched off, so location counts as off; later, turning on
        // only the network provider is enough to pass the check.
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(location).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        // Bluetooth is off as well, so once location is on the app still stops at the Bluetooth
        // check.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        Activity select = WifiHost.click(AppStart.follow(new Intent(app, HomeActivity.class)), R.id.bt_connect);

        // While a precondition is missing, the tap shows a dialog and does not leave the select
        // screen, so the same activity comes back.
        assertSame(select, WifiHost.click(select, R.id.layout_ble_device));
        confirm(app, R.string.location_open_hint);
        // The positive button of the location dialog starts the system's location settings.
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());

        shadowOf(location).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        assertSame(select, WifiHost.click(select, R.id.layout_ble_device));
        confirm(app, R.string.bluetooth_open_hint);
        Intent request = shadowOf(app).getNextStartedActivity();
        // The app asks the system to turn Bluetooth on instead of switching it itself.
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, request.getAction());
        BleHost.radiosOn(); // the user allows it: the system switches Bluetooth on and answers OK
        // The select screen continues only when the same request comes back with RESULT_OK.
        shadowOf(select).receiveResult(request, Activity.RESULT_OK, null);
        Activity scan = WifiHost.next(select);
        assertTrue(select.isFinishing());
        assertEquals(app.getString(R.string.connect_to_ble_device_title), scan.getTitle());

        // 30 s of main-looper time reaches the scan's limit; since no device advertised, the
        // no-device dialog appears.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        confirm(app, R.string.un_search_bluethooth);
        // Confirming finishes the scan screen and opens the screen titled device_model_label.
        Activity again = WifiHost.next(scan);
        assertTrue(scan.isFinishing());
        assertEquals(app.getString(R.string.device_model_label), again.getTitle());
    }

    /** The latest dialog says the message; its positive button is tapped. */
    private static void confirm(Application app, int message) {
        // The cast expects the latest dialog to be an AlertDialog; any other type fails the test
        // with ClassCastException.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(app.getString(message), shadowOf(dialog).getMessage());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the main-thread work queued by the click run before the caller checks the next
        // screen.
        AppStart.settle();
    }
}
