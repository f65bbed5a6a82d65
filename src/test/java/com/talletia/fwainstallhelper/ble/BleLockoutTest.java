/*
 * A Robolectric test of the Bluetooth login lockout, followed by switching devices. A BleDevice
 * with a known password advertises, and the test opens its login from the scan screen. Four wrong
 * passwords each keep the login screen and show wrong_code. The fifth brings up the
 * five_wrong_code dialog, and the device drops the link. After the login screen is closed and torn
 * down, the device's scan row is disabled and greyed, with a seconds countdown, until the lockout
 * minute has passed. The right password then reaches the device screen, switch device goes back to
 * a fresh scan, and auto-connect of the bonded device opens its login only once.
 */
package com.talletia.fwainstallhelper.ble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Instrumentation;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.talletia.fwainstallhelper.ui.SubActivity;
import com.talletia.fwainstallhelper.ui.ble.BlueToothViewMode;
import com.talletia.fwainstallhelper.ui.home.DeviceInfoFragment;
import com.talletia.fwainstallhelper.ui.home.HomeActivity;
import com.talletia.fwainstallwizard.R;
import com.talletia.host.AppStart;
import com.talletia.host.BleHost;
import com.talletia.host.WifiHost;
import com.talletia.standin.ble.BleDevice;
import com.talletia.standin.keystore.AndroidKeyStoreStandIn;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;

import java.time.Duration;

/**
 * The Bluetooth login lockout (the fifth wrong password drops the link; the row greys with a
 * countdown) and switch device over Bluetooth (it disconnects and returns to the scan screen).
 */
@RunWith(RobolectricTestRunner.class)
public class BleLockoutTest {
    @BeforeClass
    public static void host() {
        AndroidKeyStoreStandIn.register();
    }

    @Test
    public void fifthWrongPasswordLocksTheRowForAMinuteThenLoginAndSwitchDevice() {
        Application app = RuntimeEnvironment.getApplication();
        AppStart.platformPermissions();
        AppStart.allowPermissions();
        BleHost.radiosOn();
        // A fixed address and name, so the scan row belongs to this device; the password is
        // BleHost.PASSWORD so that the later real login succeeds.
        BleDevice device = new BleDevice("02:11:22:33:44:66", "FWA-0066");
        device.password = BleHost.PASSWORD;
        device.nv.put("InstallationLocation", "Outdoor");
        device.advertise();
        Activity scan = BleHost.scan(AppStart.follow(new Intent(app, HomeActivity.class)));
        Activity login = BleHost.openLogin(scan, device);
        // i runs from 1 to 4, so exactly four wrong guesses come before the fifth one below; each
        // returns the same login screen.
        for (int i = 1; i < 5; i++) {
            assertSame(login, WifiHost.login(login, "guess-" + i));
            assertEquals(app.getString(R.string.wrong_code),
                    text(login.getWindow().getDecorView(), R.id.tv_password_error));
        }
        WifiHost.login(login, "guess-5");
        // The fifth wrong password does not return to the form: it shows the lockout dialog.
        AlertDialog lockout = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.five_wrong_code), shadowOf(lockout).getMessage());
        // The device counted all five attempts and has dropped the link itself.
        assertEquals(5, device.wrongLogins);
        assertFalse(device.linked());
        // The negative button closes the login screen, which is what hands control back to the
        // scan screen.
        lockout.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppStart.settle();
        assertTrue(login.isFinishing());
        // the system hands the result back and destroys the finished screen
        shadowOf(scan).receiveResult(login.getIntent(), shadowOf(login).getResultCode(),
                shadowOf(login).getResultIntent());
        Instrumentation system = ShadowInstrumentation.getInstrumentation();
        system.callActivityOnPause(login);
        system.callActivityOnStop(login);
        system.callActivityOnDestroy(login);

        // One second in, the countdown has started and ticked at least once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        RecyclerView list = scan.findViewById(R.id.bluetooth);
        View row = list.getChildAt(0);
        assertFalse(row.isEnabled());
        // The pattern accepts 0s to 59s. For example, "59s" matches with 5 as the optional digit,
        // then 9, then s, so it holds anywhere inside a one-minute countdown.
        assertTrue(text(row, R.id.count_down).matches("[1-5]?[0-9]s"));
        assertEquals(app.getColor(R.color.black_45),
                ((TextView) row.findViewById(R.id.title)).getCurrentTextColor());
        // 60 more seconds make 61 in all, past the minute, so the row is enabled again and the
        // countdown is hidden.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        row = list.getChildAt(0);
        assertTrue(row.isEnabled());
        assertEquals(View.GONE, row.findViewById(R.id.count_down).getVisibility());

        HomeActivity home = (HomeActivity) WifiHost.login(BleHost.openLogin(scan, device), BleHost.PASSWORD);
        // Waits for both the device screen and the device's debug flag, which the app switches on
        // after a login.
        WifiHost.await(() -> home.getSupportFragmentManager().findFragmentById(R.id.fragment_container)
                instanceof DeviceInfoFragment && device.debug);
        shadowOf(home).clickMenuItem(R.id.switch_device);
        AppStart.settle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppStart.settle();
        // The started intent is built into a SubActivity by hand, which keeps its controller so
        // the test can pause and resume it later.
        ActivityController<SubActivity> rescanning =
                Robolectric.buildActivity(SubActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        SubActivity rescan = rescanning.get();
        assertEquals(app.getString(R.string.connect_to_ble_device_title), rescan.getTitle());
        // Switching turns the device's debug flag off and ends the link.
        WifiHost.await(() -> !device.debug && !device.linked());
        RecyclerView relist = rescan.findViewById(R.id.bluetooth);
        // The device is still advertising, so the new scan lists it as the only row.
        WifiHost.await(() -> relist.getChildCount() == 1);

        // with auto-connect on, the bonded device connects by itself; a tap then opens its login once
        new ViewModelProvider(rescan.getSupportFragmentManager().findFragmentById(R.id.sub_content))
                .get(BlueToothViewMode.class).mAutoConnectBondedDevice = true;
        // Cycles the screen through pause and resume after the flag is set; the test then waits
        // for the row to read bonded.
        rescanning.pause().resume();
        String bonded = app.getString(R.string.state_bluetooth_bonded);
        WifiHost.await(() -> bonded.equals(text(relist.getChildAt(0), R.id.summary)));
        relist.getChildAt(0).performClick();
        // The tap on the bonded row opens its login screen.
        assertNotNull(shadowOf(app).getNextStartedActivity());
        rescanning.pause().resume(); // the login screen covered the list, and Back returns to it
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // After two more seconds and a resume, no second login was started, so the login opens
        // only once.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /**
     * Expects the view under id to be a TextView; any other view fails the cast.
     */
    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
