/*
 * Starts the detection sound from Home after a Bluetooth login, then opens Settings from the menu.
 * It checks that the mode and location rows show the device's values, and that choosing a row
 * sends the new value to the device and updates the row's text. The sound must keep playing
 * throughout. Dialog picks go through choose, which settles the main looper on both sides of the
 * click.
 */
package com.talletia.fwainstallhelper.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.CheckBox;
import android.widget.TextView;

import com.talletia.fwainstallhelper.utils.SoundPoolManager;
import com.talletia.fwainstallwizard.R;
import com.talletia.host.AppStart;
import com.talletia.host.WifiHost;
import com.talletia.standin.ble.BleDevice;
import com.talletia.standin.keystore.AndroidKeyStoreStandIn;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Settings from the home menu, over Bluetooth, opened while the detection sound plays. */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobTest {
    @BeforeClass
    public static void host() {
        AndroidKeyStoreStandIn.register();
    }

    @Test
    public void settingsShowSendAndFollowTheModeAndLocationWhileTheSoundGoesOn() {
        BleDevice device = new BleDevice("02:11:22:33:44:13", "FWA-0013");
        device.nv.put("InstallationLocation", "Indoor");
        Activity home = BleHome.start(device);
        // Detection first shows a guide dialog; the test accepts it and ticks the notification
        // checkbox, then waits for the sound to start.
        home.findViewById(R.id.bt_detection).performClick();
        AppStart.settle();
        AlertDialog guide = (AlertDialog) ShadowDialog.getLatestDialog();
        guide.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ((CheckBox) home.findViewById(R.id.checkbox_app_notification)).performClick();
        SoundPoolManager sound = SoundPoolManager.getInstance(home);
        WifiHost.await(sound::isPlaying);

        // The menu click goes through the activity shadow, and WifiHost.next is taken as the
        // settings screen it opens.
        shadowOf(home).clickMenuItem(R.id.settings);
        Activity settings = WifiHost.next(home);
        TextView mode = settings.findViewById(R.id.text_net);
        TextView location = settings.findViewById(R.id.text_location_summary);
        assertEquals(settings.getString(R.string.LTE_AND_5G), mode.getText().toString());
        assertEquals(settings.getString(R.string.install_location_indoor), location.getText().toString());
        // Settles once more before checking that opening Settings did not stop the sound.
        AppStart.settle();
        assertTrue(sound.isPlaying());

        settings.findViewById(R.id.layout_device_type_ble).performClick();
        // Position 3 of the mode list is Only_LTE, as SettingsRulesTest checks for
        // restart_mode_choice; the device value and then the row text are awaited in turn.
        choose(3);
        WifiHost.await(() -> "Only_LTE".equals(device.nv.get("net_select")));
        WifiHost.await(() -> settings.getString(R.string.Only_LTE).contentEquals(mode.getText()));

        settings.findViewById(R.id.layout_install_location).performClick();
        // Position 1 of the location list is Outdoor.
        choose(1);
        WifiHost.await(() -> "Outdoor".equals(device.nv.get("InstallationLocation")));
        WifiHost.await(() -> settings.getString(R.string.install_location_outdoor).contentEquals(location.getText()));
        assertTrue(sound.isPlaying());
    }

    /** Picks a row of the choice dialog just opened. */
    private static void choose(int position) {
        // Settling first lets the dialog opened by the click be shown, so it is the latest one.
        // Settling afterwards runs the work the item click posts.
        AppStart.settle();
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(position);
        AppStart.settle();
    }
}
