/*
 * Walks Home, its connect button and the WiFi row of the choice screen against a router that
 * WifiHost starts once for the class. With WiFi off, the row keeps the same screen and shows a
 * prompt whose positive button opens the system WiFi settings. With WiFi on, the same row opens
 * the login screen, and once its loading dialog is gone the backend must report the http setting
 * as done.
 */
package com.talletia.fwainstallhelper.wifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

import com.talletia.fwainstallhelper.backend.AppBackend;
import com.talletia.fwainstallhelper.ui.home.HomeActivity;
import com.talletia.fwainstallwizard.R;
import com.talletia.host.AppStart;
import com.talletia.host.WifiHost;
import com.talletia.standin.keystore.AndroidKeyStoreStandIn;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;

/** Connecting over WiFi: Home -> connect -> WiFi, with WiFi off and on; the probe prefers http. */
@RunWith(RobolectricTestRunner.class)
public class WifiConnectTest {
    @BeforeClass
    public static void host() throws IOException {
        AndroidKeyStoreStandIn.register();
        // Started once before all tests, so the router serves every test in the class.
        WifiHost.startRouter();
    }

    @Test
    public void wifiOffOffersWifiSettingsWifiOnOpensLoginWhileTheProbeChoosesHttp() {
        Application app = RuntimeEnvironment.getApplication();
        Activity select = WifiHost.click(AppStart.follow(new Intent(app, HomeActivity.class)), R.id.bt_connect);
        // WiFi is switched off after Home and the choice screen are open, and the backend's WiFi
        // flag must follow at once.
        WifiHost.setWifi(false);
        assertFalse(AppBackend.getInstance(app).mWifiConnected.getValue());
        // assertSame shows the click stayed on the choice screen instead of starting a new one.
        assertSame(select, WifiHost.click(select, R.id.layout_wifi_device));
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.wifi_connect_hint), shadowOf(prompt).getMessage());
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppStart.settle();
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());

        WifiHost.setWifi(true);
        assertTrue(AppBackend.getInstance(app).mWifiConnected.getValue());
        Activity login = WifiHost.click(select, R.id.layout_wifi_device);
        assertTrue(select.isFinishing());
        assertEquals(app.getString(R.string.connect_to_wifi_device_title), login.getTitle());
        // The loading dialog is picked out of all shown dialogs by its icon_loading view; get
        // throws if no such dialog was shown.
        Dialog loading = ShadowDialog.getShownDialogs().stream()
                .filter(d -> d.findViewById(R.id.icon_loading) != null).findFirst().get();
        WifiHost.await(() -> !loading.isShowing());
        // Read only after the loading dialog is gone; the confirm button must be enabled as well.
        assertEquals(AppBackend.HTTP_SETTING_DONE,
                (int) AppBackend.getInstance(app).mHttpTypeSettingStatus.getValue());
        assertTrue(login.findViewById(R.id.bt_confirm).isEnabled());
    }
}
