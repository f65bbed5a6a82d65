/*
 * Sets the router to multi-user mode, types its user name on the login screen, and sends wrong
 * passwords until the router locks the account. After each try, the backend's count of attempts
 * left has to drop by one. After the last try, the confirm button and the password field are
 * disabled, a lock time is set and the error line shows the lock message.
 */
package com.talletia.fwainstallhelper.wifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.talletia.fwainstallhelper.backend.AppBackend;
import com.talletia.fwainstallhelper.backend.account.AccountInfo;
import com.talletia.fwainstallhelper.ui.home.HomeActivity;
import com.talletia.fwainstallwizard.R;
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

/** WiFi login on a multi-user router: the user name row; attempts fall with wrong passwords until the lock. */
@RunWith(RobolectricTestRunner.class)
public class WifiLoginLockTest {
    private static RouterStandIn router;

    @BeforeClass
    public static void host() throws IOException {
        AndroidKeyStoreStandIn.register();
        router = WifiHost.startRouter();
        // In multi-user mode the login screen has to show the user name row, which the test waits
        // for before typing into it.
        router.multiUser = true;
    }

    @Test
    public void multiUserRouterShowsTheUserRowAndLocksAfterTheLastWrongPassword() {
        Application app = RuntimeEnvironment.getApplication();
        WifiHost.setWifi(true);
        Activity login = WifiHost.openLogin(AppStart.follow(new Intent(app, HomeActivity.class)));
        WifiHost.await(() -> login.findViewById(R.id.ll_username).isShown());
        ((EditText) login.findViewById(R.id.et_username)).setText(router.userName);

        // Counts down from maxAttempts - 1 to 0: with maxAttempts 5, the expected counts after
        // each wrong password are 4, 3, 2, 1 and 0.
        for (int left = router.maxAttempts - 1; left >= 0; left--) {
            WifiHost.login(login, "guess");
            // A copy of left that the lambda can capture, since left itself changes on every turn.
            int expected = left;
            WifiHost.await(() -> account(app).mLocalLoginLeftAttempts == expected);
        }
        WifiHost.await(() -> !login.findViewById(R.id.bt_confirm).isEnabled());
        assertTrue(account(app).mLocalLoginLockTime >= 0);
        assertFalse(login.findViewById(R.id.et_password).isEnabled());
        assertEquals(app.getString(R.string.device_login_locked, 1),
                ((TextView) login.findViewById(R.id.tv_password_error)).getText().toString());
        // The router never accepted a login during the whole run.
        assertFalse(router.loggedIn);
    }

    private static AccountInfo account(Application app) {
        return AppBackend.getInstance(app).mAccountInfo.getValue();
    }
}
