/*
 * Logs in over WiFi and waits until the router reports debug mode on. It then presses Back on Home
 * and checks three things: the app calls System.exit with status 0, debug mode is off, and the
 * router session is logged out.
 */
package com.talletia.fwainstallhelper.wifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.talletia.fwainstallhelper.ui.home.HomeActivity;
import com.talletia.host.AppStart;
import com.talletia.host.WifiHost;
import com.talletia.standin.keystore.AndroidKeyStoreStandIn;
import com.talletia.standin.router.RouterStandIn;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.security.Permission;

/** Back on Home turns the router's debug mode off, logs out, then the app exits. */
@RunWith(RobolectricTestRunner.class)
public class WifiExitTest {
    private static RouterStandIn router;

    @BeforeClass
    public static void host() throws IOException {
        AndroidKeyStoreStandIn.register();
        router = WifiHost.startRouter();
    }

    @Test
    public void backOnHomeTurnsDebugOffLogsOutAndExits() {
        WifiHost.setWifi(true);
        HomeActivity home = (HomeActivity) WifiHost.login(WifiHost.openLogin(AppStart.follow(
                new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class))), router.password);
        WifiHost.await(() -> router.debugMode);

        System.setSecurityManager(new SecurityManager() { // the test traps the app's System.exit
            // Allowing every other permission check keeps the rest of the run working while this
            // manager is installed.
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            home.onBackPressed();
            // The condition never holds, so await can only end by throwing. The exit surfaces
            // there, wrapped in one or more RuntimeExceptions, and the loop below unwraps the
            // causes down to the SecurityException.
            Throwable exit = assertThrows(RuntimeException.class, () -> WifiHost.await(() -> false));
            while (!(exit instanceof SecurityException)) {
                exit = exit.getCause();
            }
            assertEquals("exit 0", exit.getMessage());
        } finally {
            // Removing the manager in finally restores normal exits and permission checks, even
            // when an assertion above failed.
            System.setSecurityManager(null);
        }
        assertTrue(home.isFinishing());
        assertFalse(router.debugMode);
        assertFalse(router.loggedIn);
    }
}
