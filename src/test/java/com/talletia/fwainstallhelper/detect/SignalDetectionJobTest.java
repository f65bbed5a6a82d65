package com.talletia.fwainstallhelper.detect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.SoundPool;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.viewpager.widget.ViewPager;

import com.talletia.fwainstallhelper.backend.provider.DetectedResultContract;
import com.talletia.fwainstallhelper.devicemanager.deviceinfo.SignalLevel;
import com.talletia.fwainstallhelper.ui.home.DeviceInfoViewModel;
import com.talletia.fwainstallhelper.ui.widget.SignalLevelIndicator;
import com.talletia.fwainstallhelper.utils.SoundPoolManager;
import com.talletia.fwainstallwizard.R;
import com.talletia.host.AppStart;
import com.talletia.host.WifiHost;
import com.talletia.standin.router.RouterStandIn;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSoundPool;

import java.lang.reflect.Field;
import java.time.Duration;

/** A signal detection on the device screen, against the router's stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SignalDetectionJobTest {
    private static RouterStandIn router;

    @BeforeClass
    public static void host() throws Exception {
        router = DetectRun.router();
    }

    @AfterClass
    public static void stopRouter() {
        router.stop();
    }

    @Test
    public void guideStartHearTheLevelBuzzStopSaveAndTimeOut() throws Exception {
        router.signalQuality = "4";
        assertFalse(new DeviceInfoViewModel(RuntimeEnvironment.getApplication()).isSignalOnCurrentLocationGood());
        Activity home = DetectRun.deviceScreen();
        SignalLevelIndicator dial = home.findViewById(R.id.signal_level_indicator);
        // Drawing the dial once onto a 240 by 240 bitmap runs its draw path before any level
        // changes.
        dial.draw(new Canvas(Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888)));
        // With notAgain ticked, the guide is dismissed on OK and does not return at the later
        // restart.
        AlertDialog guide = DetectRun.startDetection(home, true);
        assertEquals(2, ((ViewPager) guide.findViewById(R.id.view_pager)).getAdapter().getCount());
        assertFalse(guide.isShowing());
        assertEquals(View.VISIBLE, home.findViewById(R.id.layout_signal_detection).getVisibility());

        ShadowSoundPool pool = shadowOf(soundPool());
        // The app-notification box turns on the level sounds; quality 4 is heard as excellent_plus
        // and quality 1 as medium.
        home.findViewById(R.id.checkbox_app_notification).performClick();
        WifiHost.await(() -> pool.wasResourcePlayed(R.raw.excellent_plus));
        assertEquals(SignalLevel.EXCELLENT_PLUS, dial.getSignalLevel());
        router.signalQuality = "1";
        WifiHost.await(() -> pool.wasResourcePlayed(R.raw.medium));
        assertEquals(SignalLevel.MEDIUM, dial.getSignalLevel());

        home.findViewById(R.id.checkbox_router_notification).performClick();
        WifiHost.await(() -> router.buzzerMode);

        // A second press on the start button stops the session; the sound stops, and the finish
        // tip shown for MEDIUM is the weak one.
        home.findViewById(R.id.bt_detection).performClick();
        AppStart.settle();
        WifiHost.await(() -> !SoundPoolManager.getInstance(home).isPlaying());
        assertTrue(AppStart.visibleText(home).contains(home.getString(R.string.finish_weak_tips)));
        // OK on the finish dialog opens the naming dialog, whose save button stays off until a
        // name is typed.
        DetectRun.press(DetectRun.latest(), AlertDialog.BUTTON_POSITIVE);
        AlertDialog name = DetectRun.latest();
        assertFalse("an empty name can't be saved", name.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled());
        ((EditText) name.findViewById(R.id.et_name)).setText("Roof");
        DetectRun.press(name, AlertDialog.BUTTON_POSITIVE);
        try (Cursor c = home.getContentResolver().query(DetectedResultContract.CONTENT_URI, null,
                null, null, null)) {
            assertEquals(1, c.getCount());
            c.moveToFirst();
            assertEquals("Roof", c.getString(c.getColumnIndex("detected_position")));
            assertEquals(router.serialNumber, c.getString(c.getColumnIndex("device_imei")));
            // The stored quality is the level at stop, MEDIUM, and not the quality 4 heard at the
            // start.
            assertEquals(SignalLevel.MEDIUM.getLevel(), c.getInt(c.getColumnIndex("quality")));
        }

        // Null means no new dialog was shown.
        assertNull("the guide stays away", DetectRun.startDetection(home, false));
        // Ten minutes of main-looper time bring up the time-out dialog, and after its OK the
        // detection layout stays visible.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10));
        AppStart.settle();
        assertTrue(AppStart.visibleText(home).contains(home.getString(R.string.signal_detection_time_out)));
        DetectRun.press(DetectRun.latest(), AlertDialog.BUTTON_POSITIVE);
        assertEquals(View.VISIBLE, home.findViewById(R.id.layout_signal_detection).getVisibility());

        View tips = home.findViewById(R.id.no_service_tips);
        // Signal bar 0 with NO_SERVICE shows the tips, sets the dial to NO_SERVICE and disables
        // the button; back on LTE, the dial reads POOR and the button is enabled again.
        router.signalbar = 0;
        router.networkType = "NO_SERVICE";
        WifiHost.await(() -> tips.getVisibility() == View.VISIBLE);
        assertEquals(SignalLevel.NO_SERVICE, dial.getSignalLevel());
        assertFalse(home.findViewById(R.id.bt_detection).isEnabled());
        router.networkType = "LTE";
        WifiHost.await(() -> tips.getVisibility() == View.GONE);
        assertEquals(SignalLevel.POOR, dial.getSignalLevel());
        assertTrue(home.findViewById(R.id.bt_detection).isEnabled());
    }

    /** The pool that AppBackend has SoundPoolManager build at start; ShadowSoundPool hears it. */
    private static SoundPool soundPool() throws Exception {
        Field field = SoundPoolManager.class.getDeclaredField("mSoundPool");
        field.setAccessible(true);
        // getInstance is given null, so this relies on the manager already built during start;
        // unlike DetectionRulesTest, no wait for the field is made here.
        return (SoundPool) field.get(SoundPoolManager.getInstance(null));
    }
}
