package com.talletia.fwainstallhelper.settings;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.view.menu.ActionMenuItemView;

import com.talletia.fwainstallhelper.ui.SubActivity;
import com.talletia.fwainstallwizard.R;
import com.talletia.host.AppStart;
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
import org.robolectric.annotation.GraphicsMode;

import java.util.Set;

/** The indicator lights page, opened from the device screen's action bar, over Bluetooth. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class IndicateLightJobTest {
    @BeforeClass
    public static void host() {
        AndroidKeyStoreStandIn.register();
    }

    @Test
    public void lightsShowTheDeviceStatesAndFollowAChange() {
        BleDevice device = new BleDevice("02:11:22:33:44:11", "FWA-0011");
        // The values are put before the login so the page's first read already sees them. "2,1"
        // expects a steady green power light, "2,2" a network light blinking green and grey, "0,0"
        // a grey LAN light, and "2,1,3" all three signal bars green.
        device.nv.put("InstallationLocation", "Indoor");
        device.nv.put("LED_PWR", "2,1");
        device.nv.put("LED_NET", "2,2");
        device.nv.put("LED_LAN", "0,0");
        device.nv.put("LED_SIG", "2,1,3");
        Activity home = BleHome.start(device);
        // The item is searched for from the decor view, which holds the action bar; settling lets
        // the click start the page.
        lightsItem(home.getWindow().getDecorView()).performClick();
        AppStart.settle();
        // The started intent is replayed through a controller kept in pageRun, so the page can
        // later be paused, stopped and destroyed by hand.
        ActivityController<SubActivity> pageRun = Robolectric.buildActivity(SubActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        Activity page = pageRun.get();
        assertEquals(home.getString(R.string.indicate_light), page.getTitle());
        int green = page.getColor(R.color.green_indicator_color);
        int grey = page.getColor(R.color.grey_indicator_color);
        int red = page.getColor(R.color.red_indicator_color);
        // Waits for the first read; the assertions that follow run only once power already shows
        // steady green.
        WifiHost.await(() -> seen(page, R.id.light_power).equals(Set.of(green)));
        assertEquals(Set.of(green, grey), seen(page, R.id.light_network));
        assertEquals(Set.of(grey), seen(page, R.id.light_lan));
        for (int bar : new int[] {R.id.light_signal_top, R.id.light_signal_mid, R.id.light_signal_below}) {
            assertEquals(Set.of(green), seen(page, bar));
        }

        // Power "1,1" should turn steady red and network "2,1" steady green. Signal "2,1,1" keeps
        // only the lowest bar green and turns the upper two grey.
        device.nv.put("LED_PWR", "1,1");
        device.nv.put("LED_NET", "2,1");
        device.nv.put("LED_SIG", "2,1,1");
        WifiHost.await(() -> seen(page, R.id.light_power).equals(Set.of(red)));
        assertEquals(Set.of(green), seen(page, R.id.light_network));
        assertEquals(Set.of(grey), seen(page, R.id.light_signal_top));
        assertEquals(Set.of(grey), seen(page, R.id.light_signal_mid));
        assertEquals(Set.of(green), seen(page, R.id.light_signal_below));

        // Network goes back to blinking so the destroy below has a blinking light to stop.
        device.nv.put("LED_NET", "2,2");
        WifiHost.await(() -> seen(page, R.id.light_network).size() == 2);
        // The view is held before the page is torn down so it can still be sampled afterwards.
        View net = page.findViewById(R.id.light_network);
        pageRun.pause().stop().destroy();
        // One colour over the 600 ms sample means the blink ended with the page.
        assertEquals("the closed page's light blinks no more", 1, SettingsRulesTest.seen(net).size());
    }

    /** The action-bar item the device screen adds in code. */
    private static View lightsItem(View view) {
        // Depth-first search that returns the first ActionMenuItemView whose menu item id is 5, or
        // null if the whole tree has none.
        if (view instanceof ActionMenuItemView && ((ActionMenuItemView) view).getItemData().getItemId() == 5) {
            return view;
        }
        // The instanceof test sits in the loop condition, so a view that is not a group runs no
        // iteration and is never cast.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = lightsItem(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Samples the light with the given id on the page for 600 ms through the shared helper.
     */
    private static Set<Integer> seen(Activity page, int id) {
        return SettingsRulesTest.seen(page.findViewById(id));
    }
}
