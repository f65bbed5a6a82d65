/*
 * Checks the detection rules directly, without driving screens. DeviceInfoViewModel turns a
 * reported signal quality into a SignalLevel and a finish tip, and SoundPoolManager maps a level
 * to a looping sound and builds its pool on the alarm stream. SignalRecord.RecordItem decides
 * which qualities are recommended, and the detection-result provider keeps rows per device. A
 * quality reaches the model by putting a MobileNetworkInfo into AppBackend's live data and idling
 * the main looper, while the sound pool is read by reflection once it has been built off the main
 * thread.
 */
package com.talletia.fwainstallhelper.detect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.media.AudioAttributes;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Looper;
import android.os.Vibrator;

import com.talletia.fwainstallhelper.backend.AppBackend;
import com.talletia.fwainstallhelper.backend.provider.DetectedResultContract;
import com.talletia.fwainstallhelper.devicemanager.deviceinfo.MobileNetworkInfo;
import com.talletia.fwainstallhelper.devicemanager.deviceinfo.SignalLevel;
import com.talletia.fwainstallhelper.devicemanager.deviceinfo.SignalRecord;
import com.talletia.fwainstallhelper.ui.home.DeviceInfoViewModel;
import com.talletia.fwainstallhelper.utils.SoundPoolManager;
import com.talletia.fwainstallwizard.R;
import com.talletia.standin.keystore.AndroidKeyStoreStandIn;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSoundPool;

import java.lang.reflect.Field;

/** The detection rules: quality -> level and tip, level -> sound, records by device. */
@RunWith(RobolectricTestRunner.class)
public class DetectionRulesTest {
    @BeforeClass
    public static void host() {
        // Registered once for the class; no router is started because no test here goes through
        // the WiFi login.
        AndroidKeyStoreStandIn.register();
    }

    @Test
    public void reportedQualityGivesTheLevelAndTheFinishTip() {
        Application app = RuntimeEnvironment.getApplication();
        DeviceInfoViewModel model = new DeviceInfoViewModel(app);
        assertNull(model.getCurrentFinishTip());
        // Parallel arrays: quality "3" gives EXCELLENT with the good tip, while "6" lies outside 0
        // to 4 and falls to UNKNOWN with the weak tip.
        String[] quality = {"0", "1", "2", "3", "4", "6"};
        SignalLevel[] level = {SignalLevel.POOR, SignalLevel.MEDIUM, SignalLevel.GOOD,
                SignalLevel.EXCELLENT, SignalLevel.EXCELLENT_PLUS, SignalLevel.UNKNOWN};
        int[] tip = {R.string.finish_weak_tips, R.string.finish_weak_tips, R.string.finish_medium_tips,
                R.string.finish_good_tips, R.string.finish_good_tips, R.string.finish_weak_tips};
        for (int i = 0; i < quality.length; i++) {
            report(quality[i]);
            assertEquals(level[i], model.mSignalStrengthInfo.getValue().mQuality);
            assertEquals(app.getString(tip[i]), model.getCurrentFinishTip());
        }
        // An empty quality also gives UNKNOWN but, unlike "6", sets the tip back to null, the same
        // as before any report.
        report("");
        assertEquals(SignalLevel.UNKNOWN, model.mSignalStrengthInfo.getValue().mQuality);
        assertNull(model.getCurrentFinishTip());
    }

    @Test
    public void eachLevelPlaysItsSoundAndAStopAfterReleaseIsHarmless() throws Exception {
        SoundPoolManager sound = SoundPoolManager.getInstance(RuntimeEnvironment.getApplication());
        ShadowSoundPool pool = shadowOf(pool(sound));
        // as written: 2 and 3 play the sounds one level lower, excellent is never heard
        int[] heard = {R.raw.poor, R.raw.medium, R.raw.medium, R.raw.good, R.raw.excellent_plus,
                R.raw.excellent_plus, R.raw.poor};
        // Paired index by index with heard: level 7 plays excellent_plus and level -1 plays poor.
        int[] level = {0, 1, 2, 3, 4, 7, -1};
        for (int i = 0; i < level.length; i++) {
            // Playbacks are cleared each round so exactly one playback of the expected resource is
            // seen; loop -1 means it repeats until stopped.
            pool.clearPlayed();
            sound.playSound(level[i]);
            assertEquals(1, pool.getResourcePlaybacks(heard[i]).size());
            assertEquals(-1, pool.getResourcePlaybacks(heard[i]).get(0).loop);
        }
        sound.stopPlay();
        assertFalse(sound.isPlaying());
        // The stopPlay after release only has to run without throwing, since nothing is asserted
        // after it.
        sound.release();
        sound.stopPlay();
    }

    @Test
    public void releaseStopsTheVibrationAndAReopenedScreenPlaysOnTheAlarmStream() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SoundPoolManager sound = SoundPoolManager.getInstance(app);
        // Waits until the pool exists, so release acts on a built pool; init then builds the one
        // read below.
        pool(sound);
        sound.release();
        sound.init();
        // mAttributes is a private field of SoundPool, and reading it is how the test learns the
        // stream usage of the rebuilt pool.
        Field attributes = SoundPool.class.getDeclaredField("mAttributes");
        attributes.setAccessible(true);
        assertEquals(AudioAttributes.USAGE_ALARM, ((AudioAttributes) attributes.get(pool(sound))).getUsage());
        // Playing level 4 before release lets the vibrator check show that release leaves it off;
        // the last init restores a pool for later tests.
        sound.playSound(4);
        sound.release();
        assertFalse(shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
        sound.init();
    }

    @Test
    public void onlyAnExcellentRecordIsRecommended() {
        // Only 3 and 4 are recommended; 2 lies below them, and 5 and 7 lie above.
        int[] quality = {2, 3, 4, 5, 7};
        boolean[] recommended = {false, true, true, false, false};
        for (int i = 0; i < quality.length; i++) {
            SignalRecord.RecordItem item = new SignalRecord.RecordItem();
            item.setQuality(quality[i]);
            assertEquals("quality " + quality[i], recommended[i], item.isRecommend());
        }
    }

    @Test
    public void recordsAreKeptPerDeviceAndChangedByLocationOrId() {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        Uri table = DetectedResultContract.CONTENT_URI;
        // Three rows, two for SN-A and one for SN-B; the Uri of the first is kept so that row can
        // be deleted by id.
        Uri roof = resolver.insert(table, row("SN-A", "Roof"));
        resolver.insert(table, row("SN-A", "Attic"));
        resolver.insert(table, row("SN-B", "Roof"));
        assertEquals(2, count(resolver, "SN-A"));
        assertEquals(1, count(resolver, "SN-B"));

        ContentValues name = new ContentValues();
        name.put(DetectedResultContract.ResultColumns.COLUMN_LOCATION, "Garden");
        // The update by location matches only Attic and renames it Garden, while the delete by
        // appended id removes SN-A's Roof but not SN-B's.
        assertEquals(1, resolver.update(table, name, "detected_position=?", new String[]{"Attic"}));
        assertEquals(1, resolver.delete(ContentUris.withAppendedId(table, ContentUris.parseId(roof)),
                null, null));
        try (Cursor c = resolver.query(table, null, "device_imei=?", new String[]{"SN-A"}, null)) {
            c.moveToFirst();
            assertEquals(1, c.getCount());
            assertEquals("Garden", c.getString(c.getColumnIndex("detected_position")));
        }
        // Two rows remain, Garden of SN-A and Roof of SN-B, so a delete with no selection returns
        // 2 and SN-B then counts 0.
        assertEquals(2, resolver.delete(table, null, null));
        assertEquals(0, count(resolver, "SN-B"));
    }

    /**
     * Sets a fresh MobileNetworkInfo as AppBackend's live value, then idles the main looper so
     * observers such as the view model run before the caller asserts.
     */
    private static void report(String quality) {
        MobileNetworkInfo info = new MobileNetworkInfo();
        info.mSignal_quality = quality;
        AppBackend.getInstance(RuntimeEnvironment.getApplication()).mMobileNetworkInfo.setValue(info);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static ContentValues row(String device, String location) {
        ContentValues values = new ContentValues();
        values.put(DetectedResultContract.ResultColumns.COLUMN_DEVICE, device);
        values.put(DetectedResultContract.ResultColumns.COLUMN_LOCATION, location);
        return values;
    }

    private static int count(ContentResolver resolver, String device) {
        try (Cursor c = resolver.query(DetectedResultContract.CONTENT_URI, null, "device_imei=?",
                new String[]{device}, null)) {
            return c.getCount();
        }
    }

    /** The pool that AppBackend has SoundPoolManager build off the main thread at start. */
    private static SoundPool pool(SoundPoolManager sound) throws Exception {
        // Polls every 10 ms for up to 5 seconds; if the field is still unset by then, null is
        // returned to the caller.
        Field field = SoundPoolManager.class.getDeclaredField("mSoundPool");
        field.setAccessible(true);
        long end = System.currentTimeMillis() + 5000;
        while (field.get(sound) == null && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        return (SoundPool) field.get(sound);
    }
}
