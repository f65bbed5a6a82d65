/*
 * Runs the WiFi device manager's login against the router for each hash mode the router can name.
 * A wrong password must get result 3, and the real password must get result 0 and a router login.
 * Turning WiFi off and on between modes makes the manager read the router again, and the test
 * waits for isInited before each pair of logins. call turns the callback API into a blocking call
 * by polling until an answer arrives.
 */
package com.talletia.fwainstallhelper.wifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.talletia.fwainstallhelper.devicemanager.BaseDeviceManager;
import com.talletia.fwainstallhelper.devicemanager.DeviceManagerHelper;
import com.talletia.host.WifiHost;
import com.talletia.standin.keystore.AndroidKeyStoreStandIn;
import com.talletia.standin.router.RouterStandIn;
import com.talletia.ztelink.bean.device.LoginResult;
import com.talletia.ztelink.reserved.manager.impl.DeviceManagerImplement;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

/** The login variants: the hash mode the router's web config names, read again when WiFi returns. */
@RunWith(RobolectricTestRunner.class)
public class WifiLoginModesTest {
    private static RouterStandIn router;

    @BeforeClass
    public static void host() throws IOException {
        AndroidKeyStoreStandIn.register();
        router = WifiHost.startRouter();
    }

    @Test
    public void everyLoginModeOfTheRouterLogsInAndAWrongPasswordIsRefused() {
        Application app = RuntimeEnvironment.getApplication();
        DeviceManagerHelper helper = DeviceManagerHelper.getInstance(app);
        WifiHost.setWifi(true);
        helper.createManager(DeviceManagerHelper.WIFI_MANAGER);
        for (String mode : new String[] {"1", "2", "0"}) {
            router.sha256Mode = mode;
            WifiHost.setWifi(false);
            WifiHost.setWifi(true);
            WifiHost.await(DeviceManagerImplement::isInited);
            assertEquals(3, this.<LoginResult>call(cb -> helper.login(cb, "guess")).getResult());
            assertEquals(0, this.<LoginResult>call(cb -> helper.login(cb, router.password)).getResult());
            assertTrue(router.loggedIn);
            // Clearing the router's flag makes the next mode prove its own login.
            router.loggedIn = false;
        }
    }

    @SuppressWarnings("unchecked")
    private <T> T call(Consumer<BaseDeviceManager.Callback<T>> request) {
        // Holds the first answer to arrive; a failure stores a String so the wait still ends.
        AtomicReference<Object> answer = new AtomicReference<>();
        request.accept(new BaseDeviceManager.Callback<T>() {
            @Override
            public void onSuccess(T t) {
                answer.set(t);
            }

            @Override
            public void onFailure() {
                answer.set("failure");
            }
        });
        WifiHost.await(() -> answer.get() != null);
        // The cast is unchecked, so after onFailure the caller's use of the result as a
        // LoginResult throws ClassCastException and fails the test.
        return (T) answer.get();
    }
}
