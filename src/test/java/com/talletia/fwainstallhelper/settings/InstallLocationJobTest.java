/*
 * Logs in over Bluetooth to a device with no stored install location and picks Outdoor on the
 * first screen Home shows. It then checks that the choice reaches the device's stored values and
 * the backend's current managed device, while Home moves on to the device info fragment.
 */
package com.talletia.fwainstallhelper.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.FragmentActivity;

import com.talletia.fwainstallhelper.backend.AppBackend;
import com.talletia.fwainstallhelper.ui.home.DeviceInfoFragment;
import com.talletia.fwainstallhelper.ui.home.HomeActivity;
import com.talletia.fwainstallhelper.ui.home.InstallLocationFragment;
import com.talletia.fwainstallwizard.R;
import com.talletia.host.WifiHost;
import com.talletia.standin.ble.BleDevice;
import com.talletia.standin.keystore.AndroidKeyStoreStandIn;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A dock-capable device still at "Factory mode" asks for its install location first. */
@RunWith(RobolectricTestRunner.class)
public class InstallLocationJobTest {
    @BeforeClass
    public static void host() {
        AndroidKeyStoreStandIn.register();
    }

    @Test
    public void choosingOutdoorSendsItAndHomeThenShowsTheDevice() {
        BleDevice device = new BleDevice("02:11:22:33:44:12", "FWA-0012");
        FragmentActivity home = (FragmentActivity) BleHome.start(device);
        // No InstallationLocation value is put before the login, and Home's container is expected
        // to hold the location picker.
        assertTrue(shown(home) instanceof InstallLocationFragment);

        // The activity handed back by the click is the one checked afterwards; it must be a
        // HomeActivity.
        FragmentActivity next = (FragmentActivity) WifiHost.click(home, R.id.layout_outdoor);
        WifiHost.await(() -> "Outdoor".equals(device.nv.get("InstallationLocation")));
        assertTrue(next instanceof HomeActivity);
        WifiHost.await(() -> shown(next) instanceof DeviceInfoFragment);
        assertEquals("Outdoor", AppBackend.getInstance(next).mManagedDevicesInfo.getValue()
                .mCurrentManagedDevice.mDeviceInstallationLocation);
    }

    /**
     * Returns whichever fragment currently sits in the container, or null if there is none.
     */
    private static Object shown(FragmentActivity home) {
        return home.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }
}
