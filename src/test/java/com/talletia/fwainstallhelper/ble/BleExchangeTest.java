package com.talletia.fwainstallhelper.ble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;

import com.talletia.fwainstallhelper.backend.device.ManagedDevice;
import com.talletia.fwainstallhelper.devicemanager.BaseDeviceManager;
import com.talletia.fwainstallhelper.devicemanager.DeviceManagerHelper;
import com.talletia.fwainstallhelper.devicemanager.deviceinfo.MobileNetworkInfo;
import com.talletia.standin.ble.BleDevice;
import com.talletia.ztelink.bean.device.LoginResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

@RunWith(RobolectricTestRunner.class)
public class BleExchangeTest {
    private static final String MAC = "02:11:22:33:44:55";

    @Test
    public void connectLoginAndReadTheDeviceOverBle() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        shadowOf(Looper.getMainLooper()).idle();
        BleDevice device = new BleDevice(MAC, "FWA-0042");
        device.password = "pw-4711";
        device.connectedDevices = "3";
        device.nv.put("imei", "864200000000001");
        device.nv.put("network_type", "SA");
        device.nv.put("signal_quality", "4");
        device.nv.put("lte_multi_ca_scell_info", "0,1,2,3,4,20;0,1,2,7,4,10");

        DeviceManagerHelper helper = DeviceManagerHelper.getInstance(app);
        helper.createManager(DeviceManagerHelper.BLE_MANAGER);
        helper.connect(MAC);
        waitFor(() -> device.notifying.contains(BleDevice.THR));

        LoginResult refused = call(cb -> helper.login(cb, "guess"));
        assertEquals(3, refused.getResult());
        assertEquals(1, device.wrongLogins);
        LoginResult accepted = call(cb -> helper.login(cb, "pw-4711"));
        assertEquals(0, accepted.getResult());

        ManagedDevice info = call(helper::getDeviceInfo);
        assertEquals("FWA-0042", info.mDeviceName);
        assertEquals("3", info.mConnectedDevice);
        assertEquals("864200000000001", info.mIMEI);
        assertEquals(device.nv.get("wa_inner_version"), info.mSoftWareVersion);
        assertEquals(device.nv.get("station_mac"), info.mMacAddress);
        assertEquals("Factory mode", info.mDeviceInstallationLocation);

        MobileNetworkInfo network = call(helper::getMobileNetworkInfo);
        assertEquals(device.negotiationSpeed, network.mNegotiationSpeed);
        assertTrue(network.mSimCardReady && network.mMobileNetworkReady);
        assertEquals("4", network.mSignal_quality);
        assertEquals(device.nv.get("nr5g_action_band"), network.mBand);
        assertEquals(device.nv.get("nr5g_pci"), network.mPci);
        assertEquals(device.nv.get("Z5g_rsrp"), network.mRsrp_5g);
        assertEquals(device.nv.get("net_select"), network.mNetSelectMode);
        assertEquals("0,1,2,3,4,20;0,1,2,7,4,10", network.mLteMultiCaScell);
    }

    /** Runs one request of the app and waits for its answer, which must be a success. */
    @SuppressWarnings("unchecked")
    private static <T> T call(Consumer<BaseDeviceManager.Callback<T>> request) throws InterruptedException {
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
        waitFor(() -> answer.get() != null);
        assertTrue("request failed", answer.get() != "failure");
        return (T) answer.get();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            assertTrue("no answer in time", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
