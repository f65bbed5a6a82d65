package com.talletia.fwainstallhelper.detect;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.CheckBox;

import com.talletia.fwainstallwizard.R;
import com.talletia.host.AppStart;
import com.talletia.host.WifiHost;
import com.talletia.standin.keystore.AndroidKeyStoreStandIn;
import com.talletia.standin.router.RouterStandIn;

import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;

/** The user's way to the device screen over WiFi, and the dialogs of the detection. */
final class DetectRun {
    static final String PASSWORD = "pw-detect";

    private DetectRun() {
    }

    /** The host's part: keystore and the router's stand-in, which the app is pointed at. */
    static RouterStandIn router() throws IOException {
        AndroidKeyStoreStandIn.register();
        RouterStandIn router = WifiHost.startRouter();
        router.password = PASSWORD;
        return router;
    }

    /** Fresh start -> guide -> Home -> connect -> WiFi -> login: the device screen. */
    static Activity deviceScreen() {
        AppStart.platformPermissions();
        AppStart.allowPermissions();
        return WifiHost.toDeviceScreen(AppStart.launch(), PASSWORD);
    }

    /** Taps start; if the guide shows, ticks "don't show again" as asked, taps OK, returns it. */
    static AlertDialog startDetection(Activity home, boolean notAgain) {
        AlertDialog before = latest();
        home.findViewById(R.id.bt_detection).performClick();
        AppStart.settle();
        AlertDialog guide = latest();
        if (guide == before) {
            return null;
        }
        ((CheckBox) guide.findViewById(R.id.checkbox_not_show_again)).setChecked(notAgain);
        press(guide, AlertDialog.BUTTON_POSITIVE);
        return guide;
    }

    static AlertDialog latest() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static void press(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        AppStart.settle();
    }
}
