/*
 * Drives one logged-in WiFi session against the router and checks that the home screen follows the
 * router's values as they change: first 5G readings, then LTE readings, then a missing SIM. The
 * same session then opens the device detail from the menu and compares each field with the router.
 * Clearing the router's login then makes the app show the disconnected warning and, once that is
 * confirmed, return to Home with no device. The static router is shared by host() and the single
 * test, so the steps depend on running in this order.
 */
package com.talletia.fwainstallhelper.wifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.talletia.fwainstallhelper.backend.AppBackend;
import com.talletia.fwainstallhelper.devicemanager.deviceinfo.SignalLevel;
import com.talletia.fwainstallhelper.ui.home.HomeActivity;
import com.talletia.fwainstallhelper.ui.home.NoDeviceFragment;
import com.talletia.fwainstallwizard.R;
import com.talletia.host.AppStart;
import com.talletia.host.WifiHost;
import com.talletia.standin.keystore.AndroidKeyStoreStandIn;
import com.talletia.standin.router.RouterStandIn;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;

/**
 * The device screen (it follows the router's radio values; no SIM), the device detail from the
 * home menu, and a lost session (the router ends the session while the detail is open).
 */
@RunWith(RobolectricTestRunner.class)
public class WifiDeviceTest {
    private static RouterStandIn router;

    @BeforeClass
    public static void host() throws IOException {
        AndroidKeyStoreStandIn.register();
        router = WifiHost.startRouter();
        // The row holds a host name, a MAC and an IP address, and the detail screen later has to
        // list "laptop-1" as a cable-connected device.
        router.connectedDevices.add(new String[] {"laptop-1", "02:00:00:00:00:01", "192.168.0.101"});
    }

    @Test
    public void deviceScreenFollowsTheRouterDetailShowsItUntilTheRouterEndsTheSession() {
        Application app = RuntimeEnvironment.getApplication();
        WifiHost.setWifi(true);
        HomeActivity home = (HomeActivity) WifiHost.login(
                WifiHost.openLogin(AppStart.follow(new Intent(app, HomeActivity.class))), router.password);
        TextView type = home.findViewById(R.id.textview_network_type);
        // Values reach the screen asynchronously, so the test waits for the type label to show 5G
        // SA before it reads the radio fields.
        WifiHost.await(() -> "5G SA".contentEquals(type.getText()));
        assertEquals(router.nrRsrp, text(home, R.id.tv_rsrp_5g));
        assertEquals(router.nrSinr, text(home, R.id.tv_sinr_5g));
        assertTrue(home.findViewById(R.id.info_5G).getVisibility() == View.VISIBLE);
        WifiHost.await(() -> level(app) == SignalLevel.getEnum(3));
        router.spnName = "004D0079004E00650074"; // "MyNet", the name the SIM gives its provider
        WifiHost.await(() -> "MyNet".equals(
                AppBackend.getInstance(app).mMobileNetworkInfo.getValue().mNetworkProvider));

        // The router switches to LTE with new readings, so the screen has to swap to the LTE
        // panel; signalQuality "1" here has to yield SignalLevel.getEnum(1).
        router.networkType = "LTE";
        router.lteRsrp = "-108";
        router.lteSinr = "4";
        router.signalQuality = "1";
        WifiHost.await(() -> "LTE-4G".contentEquals(type.getText()));
        assertEquals("-108", text(home, R.id.tv_rsrp));
        assertEquals("4", text(home, R.id.tv_sinr));
        assertTrue(home.findViewById(R.id.info_lte).getVisibility() == View.VISIBLE);
        WifiHost.await(() -> level(app) == SignalLevel.getEnum(1));

        // With the SIM reported undetected, the home screen shows the not-ready layout with the
        // no-SIM state text.
        router.simState = "modem_sim_undetected";
        WifiHost.await(() -> home.findViewById(R.id.layout_device_not_ready).isShown());
        assertEquals(app.getString(R.string.device_state_no_sim), text(home, R.id.tv_device_not_ready_state));

        // The detail screen opens as the next activity started from home, and every field has to
        // equal the router's own value.
        shadowOf(home).clickMenuItem(R.id.device_detail);
        Activity detail = WifiHost.next(home);
        assertEquals(router.model, text(detail, R.id.tv_device_model));
        assertEquals(router.imei, text(detail, R.id.tv_imei));
        assertEquals(router.serialNumber, text(detail, R.id.tv_sn));
        assertEquals(router.ipAddress, text(detail, R.id.tv_ip));
        assertEquals(router.macAddress, text(detail, R.id.tv_mac));
        assertEquals(router.firmwareVersion, text(detail, R.id.tv_version));
        assertEquals("laptop-1", text(detail, R.id.tv_connected_cable_device));

        router.loggedIn = false; // the router ends the session
        String lost = app.getString(R.string.device_disconnected_warning);
        // Polls until the newest dialog is both showing and carrying the disconnected warning,
        // because other dialogs may have been shown earlier in the session.
        WifiHost.await(() -> ShadowDialog.getLatestDialog().isShowing()
                && lost.contentEquals(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage()));
        AlertDialog warning = (AlertDialog) ShadowDialog.getLatestDialog();
        warning.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Settling lets the queued activity start run before the next activity is read.
        AppStart.settle();
        HomeActivity again = (HomeActivity) WifiHost.next(detail);
        assertTrue(again.getSupportFragmentManager().findFragmentById(R.id.fragment_container)
                instanceof NoDeviceFragment);
    }

    /**
     * Reads the view's current text as a String, so it compares directly with the router's String
     * values.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static SignalLevel level(Application app) {
        return AppBackend.getInstance(app).mSignalStrengthInfo.getValue().mQuality;
    }
}
