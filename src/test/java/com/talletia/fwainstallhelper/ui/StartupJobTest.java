/*
 * Runs StartupActivity under different permission and consent states and checks which screen it
 * starts next, reading started intents from the application shadow. With permissions granted, a
 * first start opens the guide once, the guide's go button appears only on its last page and leads
 * to Home, and a later start goes straight to Home. Unread privacy consent holds the start behind
 * one dialog. Missing permissions lead to a permission request before anything else is started,
 * even when the device does not define some of the requested permissions.
 */
package com.talletia.fwainstallhelper.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.view.View;
import android.widget.Button;

import androidx.viewpager.widget.ViewPager;

import com.talletia.fwainstallhelper.backend.AppBackend;
import com.talletia.fwainstallhelper.ui.appguide.AppGuideActivity;
import com.talletia.fwainstallhelper.ui.home.HomeActivity;
import com.talletia.fwainstallhelper.ui.home.NoDeviceFragment;
import com.talletia.fwainstallhelper.ui.startup.StartupActivity;
import com.talletia.fwainstallwizard.R;
import com.talletia.host.AppStart;
import com.talletia.standin.keystore.AndroidKeyStoreStandIn;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

/** Start-up, permissions, guide, Home. */
@RunWith(RobolectricTestRunner.class)
public class StartupJobTest {
    @BeforeClass
    public static void host() {
        AndroidKeyStoreStandIn.register();
    }

    @Test
    public void freshStartShowsGuideOnceThenHomeAndSecondStartGoesHome() {
        // Unlike missingPermissionsAreAskedBeforeStartUp, allowPermissions is also called here, so
        // no permission request holds the start back.
        AppStart.platformPermissions();
        AppStart.allowPermissions();
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(StartupActivity.class).setup();
        AppStart.settle();
        Intent guide = shadowOf(app).getNextStartedActivity();
        assertEquals(AppGuideActivity.class.getName(), guide.getComponent().getClassName());
        // Reading the queue again must give null, because the guide intent was the only one
        // started.
        assertNull("the guide opens once", shadowOf(app).getNextStartedActivity());

        Activity guideActivity = Robolectric.buildActivity(AppGuideActivity.class, guide).setup().get();
        Button go = guideActivity.findViewById(R.id.bt_go);
        ViewPager pager = guideActivity.findViewById(R.id.view_pager);
        assertEquals(View.INVISIBLE, go.getVisibility());
        // Jumps the pager straight to its last page, the only page where the go button becomes
        // visible.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        AppStart.settle();
        assertEquals(View.VISIBLE, go.getVisibility());
        go.performClick();
        Intent home = shadowOf(app).getNextStartedActivity();
        HomeActivity homeActivity = (HomeActivity) AppStart.follow(home);
        assertTrue(homeActivity.getSupportFragmentManager().findFragmentById(R.id.fragment_container)
                instanceof NoDeviceFragment);

        // The second start in the same test follows the state the first run left and must start
        // Home alone, with no guide.
        Robolectric.buildActivity(StartupActivity.class).setup();
        AppStart.settle();
        assertEquals(HomeActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void privacyConsentNotYetGivenIsAskedAndAgreeingGoesOn() {
        AppStart.platformPermissions();
        AppStart.allowPermissions();
        // Marks the privacy policy as unread in the backend before the start activity is built.
        AppBackend.getInstance(RuntimeEnvironment.getApplication()).mPrivacyPolicyRead.setValue(false);
        Activity startup = Robolectric.buildActivity(StartupActivity.class).setup().get();
        AppStart.settle();
        // While consent is pending nothing is started; only the dialog is shown.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals("the consent is asked once", 1, ShadowDialog.getShownDialogs().size());
        AlertDialog consent = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(consent.isShowing());
        consent.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppStart.settle();
        assertEquals(AppGuideActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedActivity().getComponent().getClassName());
        // Agreeing also finishes the start activity, so it does not stay behind the guide.
        assertTrue(startup.isFinishing());
    }

    @Test
    public void missingPermissionsAreAskedBeforeStartUp() {
        // allowPermissions is left out, so the permissions are not granted.
        AppStart.platformPermissions();
        Activity startup = Robolectric.buildActivity(StartupActivity.class).setup().get();
        AppStart.settle();
        assertNotNull(shadowOf(startup).getLastRequestedPermission());
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Activity.requestPermissions starts an intent with this action, which is how the request
        // shows up in the started queue.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, next.getAction());
        assertNull("no guide or Home before the answer",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void aPermissionTheDeviceDoesNotDefineDoesNotHideTheOthers() {
        // This device defines location but not the manifest's earlier INTERNET and network ones.
        PermissionInfo location = new PermissionInfo();
        // Only this permission is registered with the package manager shadow, as dangerous;
        // neither platformPermissions nor allowPermissions is called.
        location.name = Manifest.permission.ACCESS_FINE_LOCATION;
        location.protectionLevel = PermissionInfo.PROTECTION_DANGEROUS;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addPermissionInfo(location);
        Activity startup = Robolectric.buildActivity(StartupActivity.class).setup().get();
        AppStart.settle();
        // The request must still include location even though earlier manifest permissions are
        // unknown to the device.
        assertTrue(Arrays.asList(shadowOf(startup).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.ACCESS_FINE_LOCATION));
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
    }
}
