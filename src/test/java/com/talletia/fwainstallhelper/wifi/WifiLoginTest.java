/*
 * Walks one login screen through an empty, a wrong and the right password, then switches device
 * from the home menu and opens the login screen again. The empty password must send nothing. The
 * wrong one must show the wrong-code error and leave 4 attempts. The right one must open Home with
 * the device info and turn the router's debug mode on. Switching device must log out, turn debug
 * mode off and show no device, and the next login screen must already hold the password that
 * worked.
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
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.talletia.fwainstallhelper.backend.AppBackend;
import com.talletia.fwainstallhelper.ui.home.DeviceInfoFragment;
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
 * The WiFi login (empty, wrong and right password; the saved password offered again) and switch
 * device from the home menu.
 */
@RunWith(RobolectricTestRunner.class)
public class WifiLoginTest {
    private static RouterStandIn router;

    @BeforeClass
    public static void host() throws IOException {
        AndroidKeyStoreStandIn.register();
        router = WifiHost.startRouter();
        // A password set here, so the test knows which value the last login screen has to show
        // prefilled.
        router.password = "Pass-4711";
    }

    @Test
    public void passwordsThenSwitchDeviceThenTheSavedPasswordIsOffered() {
        Application app = RuntimeEnvironment.getApplication();
        WifiHost.setWifi(true);
        Activity login = WifiHost.openLogin(AppStart.follow(new Intent(app, HomeActivity.class)));
        EditText password = login.findViewById(R.id.et_password);
        TextView error = login.findViewById(R.id.tv_password_error);
        assertEquals("", password.getText().toString());

        // Counts the dialogs shown so far, because the empty login must add none.
        int dialogs = ShadowDialog.getShownDialogs().size();
        // The same activity coming back means no login succeeded and the screen did not change.
        assertSame(login, WifiHost.login(login, ""));
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size()); // no loading dialog: nothing sent
        assertEquals(View.GONE, error.getVisibility());

        assertSame(login, WifiHost.login(login, "guess"));
        assertTrue(error.isShown());
        assertEquals(app.getString(R.string.wrong_code), error.getText().toString());
        WifiHost.await(() -> AppBackend.getInstance(app).mAccountInfo.getValue().mLocalLoginLeftAttempts == 4);

        // The right password returns Home as the next activity, and the router's loggedIn flag
        // proves the login reached the router.
        HomeActivity home = (HomeActivity) WifiHost.login(login, router.password);
        assertTrue(router.loggedIn);
        assertTrue(shown(home) instanceof DeviceInfoFragment);
        WifiHost.await(() -> router.debugMode);

        shadowOf(home).clickMenuItem(R.id.switch_device);
        // Settling lets the confirmation dialog appear before the newest dialog is taken and
        // confirmed.
        AppStart.settle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        WifiHost.await(() -> shown(home) instanceof NoDeviceFragment);
        assertFalse(router.loggedIn);
        assertFalse(router.debugMode);

        Activity again = WifiHost.openLogin(home);
        assertEquals(router.password, ((EditText) again.findViewById(R.id.et_password)).getText().toString());
    }

    /**
     * The fragment currently in Home's container tells which home state is shown.
     */
    private static Object shown(HomeActivity home) {
        return home.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }
}
