/*
 * The start: Robolectric plays the phone. On a fresh app it launches the launcher activity with the
 * MAIN/LAUNCHER intent, runs the main looper, follows each activity that the app starts (the user
 * has allowed the permissions the app asks for), and leaves the screen it reaches as a PNG
 * (target/start.png, or -Dstart.png=FILE) and its visible text on standard output.
 * Run: mvn -q test -Dtest=AppStart   (-Dstart.device=wifi: through a WiFi login to the device screen;
 * -Dstart.device=ble: through the Bluetooth scan and login to the device screen)
 */
package com.talletia.host;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.talletia.standin.keystore.AndroidKeyStoreStandIn;
import com.talletia.standin.router.RouterStandIn;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    private static final List<String> DANGEROUS = Arrays.asList(
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
            Manifest.permission.POST_NOTIFICATIONS);
    private static RouterStandIn router;

    @BeforeClass
    public static void host() throws IOException {
        AndroidKeyStoreStandIn.register();
        if ("wifi".equals(System.getProperty("start.device"))) {
            router = WifiHost.startRouter();
        }
    }

    @Test
    public void start() throws IOException {
        platformPermissions();
        allowPermissions();
        Activity top = launch();
        if (router != null) {
            top = WifiHost.toDeviceScreen(top, router.password);
        } else if ("ble".equals(System.getProperty("start.device"))) {
            top = BleHost.toDeviceScreen(top);
        }
        String text = visibleText(top);
        System.out.println("Screen: " + top.getClass().getSimpleName());
        System.out.println(text);
        writePng(top, System.getProperty("start.png", "target/start.png"));
    }

    /** Launches the launcher activity and follows the activities the app starts; returns the top. */
    public static Activity launch() {
        Application app = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(main, 0);
        main.setClassName(app, found.get(0).activityInfo.name);
        return follow(main);
    }

    /** Starts the activity of the intent, then each one the app starts, until the app rests. */
    public static Activity follow(Intent intent) {
        Application app = RuntimeEnvironment.getApplication();
        Activity top = start(intent);
        for (int round = 0; round < 20; round++) {
            settle();
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                top = start(next);
            } else if (!top.isFinishing()) {
                return top;
            }
        }
        return top;
    }

    /** Runs the main looper and lets a little time pass, as the user looks at the screen. */
    public static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    @SuppressWarnings("unchecked")
    private static Activity start(Intent intent) {
        try {
            Class<? extends Activity> type =
                    (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The platform's permission table, which Robolectric's package manager lacks: the app's
     * requested permissions with their protection level.
     */
    public static void platformPermissions() {
        Application app = RuntimeEnvironment.getApplication();
        for (String name : requestedPermissions()) {
            PermissionInfo permission = new PermissionInfo();
            permission.name = name;
            permission.protectionLevel = DANGEROUS.contains(name)
                    ? PermissionInfo.PROTECTION_DANGEROUS : PermissionInfo.PROTECTION_NORMAL;
            shadowOf(app.getPackageManager()).addPermissionInfo(permission);
        }
    }

    /** The user allows every permission the app asks for. */
    public static void allowPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(requestedPermissions());
    }

    private static String[] requestedPermissions() {
        Application app = RuntimeEnvironment.getApplication();
        try {
            return app.getPackageManager().getPackageInfo(app.getPackageName(),
                    PackageManager.GET_PERMISSIONS).requestedPermissions;
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Windows on screen, bottom first: the activity, then its showing dialogs. */
    public static List<View> windows(Activity activity) {
        List<View> views = new ArrayList<>();
        views.add(activity.getWindow().getDecorView());
        if (activity instanceof FragmentActivity) {
            addDialogs(((FragmentActivity) activity).getSupportFragmentManager().getFragments(), views);
        }
        return views;
    }

    private static void addDialogs(List<Fragment> fragments, List<View> views) {
        for (Fragment fragment : fragments) {
            if (fragment instanceof DialogFragment) {
                Dialog dialog = ((DialogFragment) fragment).getDialog();
                if (dialog != null && dialog.isShowing()) {
                    views.add(dialog.getWindow().getDecorView());
                }
            }
            addDialogs(fragment.getChildFragmentManager().getFragments(), views);
        }
    }

    public static String visibleText(Activity activity) {
        StringBuilder text = new StringBuilder();
        for (View window : windows(activity)) {
            collectText(window, text);
        }
        return text.toString();
    }

    private static void collectText(View view, StringBuilder text) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            text.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectText(group.getChildAt(i), text);
            }
        }
    }

    public static void writePng(Activity activity, String file) throws IOException {
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        for (View window : windows(activity)) {
            int save = canvas.save();
            canvas.translate((decor.getWidth() - window.getWidth()) / 2f,
                    (decor.getHeight() - window.getHeight()) / 2f);
            window.draw(canvas);
            canvas.restoreToCount(save);
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("PNG: " + file);
    }
}
