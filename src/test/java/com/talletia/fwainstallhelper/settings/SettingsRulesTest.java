/*
 * Checks the settings rules without a device. It covers the position-to-value mapping of the mode
 * and location lists against their string arrays, the defaults of the stored-value reader, the
 * colours the lights page draws for given light strings, and the blink of a single light. Colours
 * are read by drawing a view into a bitmap and taking its centre pixel, which relies on the native
 * graphics mode set on the class.
 */
package com.talletia.fwainstallhelper.settings;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.talletia.fwainstallhelper.backend.AppBackend;
import com.talletia.fwainstallhelper.devicemanager.deviceinfo.LightInfo;
import com.talletia.fwainstallhelper.ui.SubActivity;
import com.talletia.fwainstallhelper.ui.home.SettingsFragment;
import com.talletia.fwainstallhelper.ui.widget.IndicateLight;
import com.talletia.fwainstallwizard.R;
import com.talletia.host.AppStart;
import com.talletia.standin.keystore.AndroidKeyStoreStandIn;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.Set;
import java.util.TreeSet;

/** The settings rules: the choice lists' position-to-value mapping, stored values, the light strings. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsRulesTest {
    @BeforeClass
    public static void host() {
        AndroidKeyStoreStandIn.register();
    }

    @Test
    public void eachChoicePositionSendsTheValueThatSelectsItAgain() {
        Application app = RuntimeEnvironment.getApplication();
        SettingsFragment settings = new SettingsFragment();
        // These arrays are parallel with the string array: position i has value modes[i], sends
        // codes[i] and shows modeNames[i].
        String[] modes = {"Only_5G", "LTE_AND_5G", "Only_WCDMA", "Only_LTE"};
        String[] codes = {"23", "24", "2", "4"};
        int[] modeNames = {R.string.Only_5G, R.string.LTE_AND_5G, R.string.Only_WCDMA, R.string.Only_LTE};
        String[] modeItems = app.getResources().getStringArray(R.array.restart_mode_choice);
        // Each position must send its code and must also be found again from its value, so a
        // stored value reopens the dialog on the same row.
        for (int i = 0; i < modes.length; i++) {
            assertEquals(codes[i], settings.getModeSend(i));
            assertEquals(i, settings.getModeIndex(modes[i]));
            assertEquals(app.getString(modeNames[i]), modeItems[i]);
        }
        // An empty value selects row 0, and position 4, past the end, sends the same code as
        // position 0.
        assertEquals(0, settings.getModeIndex(""));
        assertEquals("23", settings.getModeSend(4));

        String[] locations = {"Indoor", "Outdoor"};
        // The location rows must read Indoor then Outdoor, in that order, for positions 0 and 1 to
        // match.
        assertArrayEquals(new String[] {app.getString(R.string.install_location_indoor),
                app.getString(R.string.install_location_outdoor)},
                app.getResources().getStringArray(R.array.install_location_choice));
        for (int i = 0; i < locations.length; i++) {
            assertEquals(locations[i], settings.getLocationSend(i));
            assertEquals(i, settings.getLocationIndex(locations[i]));
        }
        // "Factory mode" is not a list entry and selects row 0; position 2, past the end, sends
        // Indoor.
        assertEquals(0, settings.getLocationIndex("Factory mode"));
        assertEquals("Indoor", settings.getLocationSend(2));
    }

    @Test
    public void anAbsentStoredValueReadsAsTheCallersDefault() throws Exception {
        // The storage class is built and called through reflection with setAccessible, so the test
        // does not depend on its visibility from this package.
        Class<?> type = Class.forName("com.talletia.fwainstallhelper.provider.ConfigManager");
        Constructor<?> make = type.getDeclaredConstructor(Context.class);
        make.setAccessible(true);
        Object storage = make.newInstance(RuntimeEnvironment.getApplication());
        Method getLong = type.getMethod("get", String.class, long.class);
        Method getBoolean = type.getMethod("get", String.class, boolean.class);
        getLong.setAccessible(true);
        getBoolean.setAccessible(true);
        // A key that was never written returns the default passed in, for both the long and the
        // boolean overload.
        assertEquals(7L, getLong.invoke(storage, "never_stored", 7L));
        assertEquals(true, getBoolean.invoke(storage, "never_stored", true));
    }

    @Test
    public void lightStringsGiveColourStateAndBars() {
        Application app = RuntimeEnvironment.getApplication();
        // Opens the lights page in a SubActivity by fragment class name, with no login, so light
        // values come only from the backend.
        Activity page = AppStart.follow(new Intent(app, SubActivity.class).putExtra("fragment",
                "com.talletia.fwainstallhelper.ui.home.IndicateLightFragment"));
        int green = app.getColor(R.color.green_indicator_color);
        int grey = app.getColor(R.color.grey_indicator_color);
        int red = app.getColor(R.color.red_indicator_color);
        // power, net, lan, signal ("colour,state[,bars]": colour 1 red 2 green, state 0 off 1 on 2 blink)
        String[][] lights = {
                {"1,1", "2,2", "2,1", "2,1,2"},
                {"2,2", "1,2", "0,0", "1,2,1"},
                {"0,1", "2,1", "2,2", "2,0,3"}};
        // Expected sets follow the order of ids. The same string can expect different sets on
        // different lights: "2,2" gives grey and green on network, but red and green on power.
        Object[][] seen = {
                {Set.of(red), Set.of(grey, green), Set.of(red, green), Set.of(grey), Set.of(green), Set.of(green)},
                {Set.of(red, green), Set.of(red, grey), Set.of(grey), Set.of(grey), Set.of(grey), Set.of(red, green)},
                {Set.of(grey), Set.of(green), Set.of(red, green), Set.of(grey), Set.of(grey), Set.of(grey)}};
        int[] ids = {R.id.light_power, R.id.light_network, R.id.light_lan,
                R.id.light_signal_top, R.id.light_signal_mid, R.id.light_signal_below};
        // Each row publishes a fresh LightInfo through the backend and samples all six lights; the
        // message names the failing row and light.
        for (int row = 0; row < lights.length; row++) {
            LightInfo info = new LightInfo();
            info.mPowerLight = lights[row][0];
            info.mNetLight = lights[row][1];
            info.mLanLight = lights[row][2];
            // Signal "2,1,2" lights the middle and lower bars green and leaves the top grey.
            // "2,0,3" leaves all three grey because the state is off.
            info.mSigLight = lights[row][3];
            AppBackend.getInstance(app).mLight.setValue(info);
            for (int i = 0; i < ids.length; i++) {
                assertEquals("row " + row + " light " + i, seen[row][i], seen(page.findViewById(ids[i])));
            }
        }
    }

    @Test
    public void aLightBlinksEvery200msUntilStopped() {
        IndicateLight light = new IndicateLight(RuntimeEnvironment.getApplication());
        // measure(0, 0) passes unspecified specs so the light takes its own size, and layout
        // applies it; colour needs that size for its bitmap.
        light.measure(0, 0);
        light.layout(0, 0, light.getMeasuredWidth(), light.getMeasuredHeight());
        light.startBlink(0xFFFF0000, 0xFF00FF00);
        // Before the clock moves the light shows the first colour; each 200 ms step then swaps to
        // the other.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0xFFFF0000, colour(light));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(0xFF00FF00, colour(light));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(0xFFFF0000, colour(light));
        // After stopBlink, a colour set by hand must survive 400 ms, two blink periods, so no swap
        // is left pending.
        light.stopBlink();
        light.setLightColor(0xFF0000FF);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(0xFF0000FF, colour(light));
    }

    /** The colours a light shows over 600 ms: one for a steady light, two for a blinking one. */
    static Set<Integer> seen(View light) {
        // The TreeSet keeps only distinct colours, and its equality with Set.of ignores order. Six
        // samples 100 ms apart span three 200 ms phases, so a blinking light yields both colours.
        Set<Integer> colours = new TreeSet<>();
        for (int i = 0; i < 6; i++) {
            colours.add(colour(light));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        return colours;
    }

    private static int colour(View light) {
        // The bitmap takes the view's own size, so the view must already be laid out with a
        // non-zero width and height.
        Bitmap bitmap = Bitmap.createBitmap(light.getWidth(), light.getHeight(), Bitmap.Config.ARGB_8888);
        light.draw(new Canvas(bitmap));
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }
}
