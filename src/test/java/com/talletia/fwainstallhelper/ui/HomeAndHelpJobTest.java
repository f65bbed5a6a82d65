/*
 * Opens Home with no device and follows help: the no-device fragment's help item starts the help
 * screen, and each of its four rows starts a page whose title and visible text carry the row's
 * title. A second test opens the connect choice screen with WiFi off and checks that the dialog
 * from its WiFi row survives a recreate. Started intents are taken from the application shadow and
 * turned into activities by hand.
 */
package com.talletia.fwainstallhelper.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.talletia.fwainstallhelper.ui.home.HelpFragment;
import com.talletia.fwainstallhelper.ui.home.HomeActivity;
import com.talletia.fwainstallhelper.ui.home.NoDeviceFragment;
import com.talletia.fwainstallwizard.R;
import com.talletia.host.AppStart;
import com.talletia.host.WifiHost;
import com.talletia.standin.keystore.AndroidKeyStoreStandIn;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

/** Home without a device, its help menu, the help pages. */
@RunWith(RobolectricTestRunner.class)
public class HomeAndHelpJobTest {
    @BeforeClass
    public static void host() {
        AndroidKeyStoreStandIn.register();
    }

    @Test
    public void helpMenuOpensHelpAndEachRowOpensItsPageTitledAsTheRow() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        AppStart.settle();
        NoDeviceFragment noDevice = (NoDeviceFragment)
                home.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        assertTrue(home.getSupportActionBar().isShowing());
        // The menu item goes straight to the fragment; true means it handled help, and the next
        // started intent is the help screen.
        assertTrue(noDevice.onOptionsItemSelected(new RoboMenuItem(R.id.help)));
        Activity help = AppStart.follow(nextStarted());
        assertTrue(((SubActivity) help).getSupportFragmentManager()
                .findFragmentById(R.id.sub_content) instanceof HelpFragment);
        assertEquals(help.getString(R.string.menu_help), help.getTitle());

        // rows and titles are parallel: clicking rows[i] must open a page titled titles[i].
        int[] rows = {R.id.layout_device_type_ble, R.id.layout_device_type_wifi,
                R.id.layout_install_type_1, R.id.layout_install_type_2};
        int[] titles = {R.string.device_type_ble, R.string.device_type_wifi,
                R.string.install_type_1, R.string.install_type_2};
        for (int i = 0; i < rows.length; i++) {
            help.findViewById(rows[i]).performClick();
            Activity page = AppStart.follow(nextStarted());
            assertEquals(help.getString(titles[i]), page.getTitle());
            assertTrue(AppStart.visibleText(page).contains(help.getString(titles[i])));
        }
    }

    @Test
    public void anOpenDialogOfTheSubScreenOutlivesARotation() {
        // WiFi is switched off before Home starts, so the WiFi row shows its prompt instead of
        // moving on.
        WifiHost.setWifi(false);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        AppStart.settle();
        home.findViewById(R.id.bt_connect).performClick();
        // Built through a controller rather than AppStart.follow, so the same screen can be
        // recreated below.
        ActivityController<SubActivity> choice =
                Robolectric.buildActivity(SubActivity.class, nextStarted()).setup();
        AppStart.settle();
        choice.get().findViewById(R.id.layout_wifi_device).performClick();
        AppStart.settle();
        assertTrue("WiFi is off: the dialog asks to connect", ShadowDialog.getLatestDialog().isShowing());
        // recreate destroys and rebuilds the activity as a configuration change would.
        choice.recreate();
        AppStart.settle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
