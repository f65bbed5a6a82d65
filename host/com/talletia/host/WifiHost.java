/*
 * The WiFi part of the start (-Dstart.device=wifi) and of the WiFi tests: the router stand-in on
 * 127.0.0.1 with the app's gateway setting pointed at it, WiFi marked on and connected as the phone's
 * system would, and the steps a user takes from the guide to the device screen (Home -> connect ->
 * WiFi -> login).
 */
package com.talletia.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.widget.EditText;

import androidx.viewpager.widget.ViewPager;

import com.talletia.fwainstallwizard.R;
import com.talletia.standin.router.RouterStandIn;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.IOException;
import java.util.function.BooleanSupplier;

public final class WifiHost {
    private WifiHost() {
    }

    /** Starts the router stand-in and points the app at it; call before the app starts. */
    public static RouterStandIn startRouter() throws IOException {
        RouterStandIn router = new RouterStandIn().start();
        System.setProperty("fwa.gateway", router.host());
        return router;
    }

    /** WiFi on and connected, or off: WifiManager, ConnectivityManager and the system broadcast. */
    public static void setWifi(boolean on) {
        Context app = RuntimeEnvironment.getApplication();
        ((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(on);
        NetworkInfo info = ShadowNetworkInfo.newInstance(
                on ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, on,
                on ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, info);
        if (on) {
            shadowOf(cm).setActiveNetworkInfo(info);
        }
        app.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION)
                .putExtra(WifiManager.EXTRA_NETWORK_INFO, info));
        AppStart.settle();
    }

    /** Runs the whole way of the start: guide -> Home -> connect -> WiFi -> login -> device screen. */
    public static Activity toDeviceScreen(Activity guide, String password) {
        setWifi(true);
        return login(openLogin(home(guide)), password);
    }

    /** The guide's last page and its Go button, which lead to Home. */
    public static Activity home(Activity guide) {
        ((ViewPager) guide.findViewById(R.id.view_pager)).setCurrentItem(1);
        return click(guide, R.id.bt_go);
    }

    /** Home (no device) -> connect -> WiFi; returns the login screen once the probe has ended. */
    public static Activity openLogin(Activity home) {
        Activity login = click(click(home, R.id.bt_connect), R.id.layout_wifi_device);
        await(() -> AppStart.windows(login).size() == 1);
        return login;
    }

    /**
     * Types the password, taps confirm, waits until the attempt has ended (the loading dialog is
     * gone) and follows the app to the screen it starts, if any.
     */
    public static Activity login(Activity login, String password) {
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.bt_confirm).performClick();
        AppStart.settle();
        await(() -> AppStart.windows(login).size() == 1
                || shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return next(login);
    }

    /** Taps a view and follows the activity it starts, if any. */
    public static Activity click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        return next(activity);
    }

    /** The activity the app started last, followed; or the same one. */
    public static Activity next(Activity activity) {
        AppStart.settle();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return next == null ? activity : AppStart.follow(next);
    }

    /** Lets the router answer: runs the main looper, passing looper time, until the condition holds. */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("the app did not get there in 15 s");
            }
            AppStart.settle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
