/*
 * Unit-level checks of the rules the Bluetooth exchange depends on. DataProcessor's sub mode
 * frames quoted keys in bit order, and its replies fill the keys in that same order. Its plain
 * mode uses two-byte requests and replies. It also covers the check-in digest and the feature
 * commands with their success replies. The last two tests show that SingleWorker still runs after
 * its executor is closed, and that BlueToothViewMode restarts a failed scan and stops scanning
 * when its store is cleared.
 */
package com.talletia.fwainstallhelper.ble;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.ScanCallback;

import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;

import com.google.common.primitives.Bytes;
import com.talletia.fwainstallhelper.devicemanager.ble.data.DataProcessor;
import com.talletia.fwainstallhelper.devicemanager.ble.data.DataUtils;
import com.talletia.fwainstallhelper.devicemanager.ble.data.DataUtilsNew;
import com.talletia.fwainstallhelper.devicemanager.ble.workers.SingleWorker;
import com.talletia.fwainstallhelper.devicemanager.ble.workers.WorkerPromise;
import com.talletia.fwainstallhelper.devicemanager.ble.workers.WorkerTask;
import com.talletia.fwainstallhelper.ui.ble.BlueToothViewMode;
import com.talletia.host.AppStart;
import com.talletia.host.BleHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothLeScanner;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** The rules the Bluetooth exchange rests on: request framing, reply parsing, check-in, feature replies. */
@RunWith(RobolectricTestRunner.class)
public class BleRulesTest {
    /**
     * The two-byte head that every sub-mode frame in these tests starts with, ahead of UTF-8 text.
     */
    private static final byte[] SUB = {(byte) 0xFE, (byte) 0xFF};

    private static byte[] sub(String text) {
        return Bytes.concat(SUB, text.getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void subRequestsListQuotedKeysInBitOrderAndRepliesFillThemInThatOrder() {
        DataProcessor processor = new DataProcessor();
        // true selects sub-mode text requests; the plain test passes false and gets two-byte
        // requests.
        processor.setCommandType(true);
        // The flags are combined in one order but requested in bit order. The expected frame lists
        // rscp first, then network_type, then lte_multi_ca_scell_info.
        int network = DataUtils.NETWORK_TYPE | DataUtils.LTE_MULTI_CA_SCELL | DataUtils.RSCP;
        assertArrayEquals(sub("\"rscp\";\"network_type\";\"lte_multi_ca_scell_info\";"),
                processor.getCommand(network));
        // values come back in the same order, quotes stripped; extra fields stay with the last key
        processor.processData(sub("0;\"LTE\";0,1,2,3,4,20;0,1,2,7,4,10"), network);
        assertEquals("0", processor.getData(DataUtils.RSCP));
        assertEquals("LTE", processor.getData(DataUtils.NETWORK_TYPE));
        // The reply has four fields for three keys, so the last key keeps the last two fields
        // joined by ';'.
        assertEquals("0,1,2,3,4,20;0,1,2,7,4,10", processor.getData(DataUtils.LTE_MULTI_CA_SCELL));

        // The DataUtilsNew flags go through getCommandNew, which maps them to the LED keys in the
        // same bit-order way.
        int lights = DataUtilsNew.LIGHT_SIG | DataUtilsNew.LIGHT_LAN | DataUtilsNew.LIGHT_POWER | DataUtilsNew.LIGHT_NET;
        assertArrayEquals(sub("\"LED_SIG\";\"LED_LAN\";\"LED_PWR\";\"LED_NET\";"),
                processor.getCommandNew(lights));
        // LIGHT_LAN receives "0,0" as the second field; the other three are checked below.
        processor.processData(sub("2,1,3;0,0;2,1;2,2"), lights);
        assertEquals("2,1,3", processor.getDataNew(DataUtilsNew.LIGHT_SIG));
        assertEquals("2,1", processor.getDataNew(DataUtilsNew.LIGHT_POWER));
        assertEquals("2,2", processor.getDataNew(DataUtilsNew.LIGHT_NET));
        assertEquals("LTE", processor.getData(DataUtils.NETWORK_TYPE)); // the other table is untouched
    }

    @Test
    public void plainRequestsAreTwoBytesAndTheirReplyIsTheTextAfterTheHead() {
        DataProcessor processor = new DataProcessor();
        processor.setCommandType(false);
        // In plain mode, getCommand and getCommandNew both give a two-byte request for a single
        // key.
        assertArrayEquals(new byte[] {0x09, 0x00}, processor.getCommand(DataUtils.CONNECTED_DEVICE));
        assertArrayEquals(new byte[] {0x0A, 0x00}, processor.getCommandNew(DataUtils.NEGOTIATION_SPEED));
        // The value is the text after the two head bytes, here '3'.
        processor.processData(new byte[] {0x09, 0x00, '3'}, DataUtils.CONNECTED_DEVICE);
        processor.processData(new byte[] {0x09, 0x00}, DataUtils.CONNECTED_DEVICE); // too short: ignored
        assertEquals("3", processor.getData(DataUtils.CONNECTED_DEVICE));
        // A key that never got a reply reads as an empty string, not null.
        assertEquals("", processor.getData(DataUtils.NEGOTIATION_SPEED));
    }

    @Test
    public void checkInAnswersTheMd5OfTheSecretAndTheChallenge() throws Exception {
        byte[] challenge = "0123456789abcdef".getBytes(StandardCharsets.US_ASCII);
        MessageDigest md5 = MessageDigest.getInstance("MD5");
        md5.update(new byte[] {0, 0, 0, 0});
        // The expected value feeds the four-byte secret to MD5 before the 16-byte challenge, so
        // getMd5 must hash them in that order.
        assertArrayEquals(md5.digest(challenge), new DataProcessor().getMd5(challenge));
    }

    @Test
    public void featureCommandsAreHeadAndValueAndSucceedOnTheSameHeadEndingInZero() {
        DataProcessor processor = new DataProcessor();
        // A feature command is two head bytes followed by '0' or '1' for the flag.
        assertArrayEquals(new byte[] {0x10, 0x30, '0'},
                processor.getCommandForFeature(DataUtils.FEATURE_BUZZ, false));
        assertArrayEquals(new byte[] {0x11, 0x30, '1'},
                processor.getCommandForFeature(DataUtils.FEATURE_DEBUG, true));
        // Success requires the head of the last feature command sent, here the debug one, followed
        // by 0; the buzz head fails even when it ends in 0.
        assertTrue(processor.getCommandRet(new byte[] {0x11, 0x30, 0x00}));
        assertFalse(processor.getCommandRet(new byte[] {0x11, 0x30, 0x01}));
        assertFalse(processor.getCommandRet(new byte[] {0x10, 0x30, 0x00}));
        assertArrayEquals(new byte[] {0x1E, 0x02, '2', '3'},
                processor.getCommandForFeatureString(DataUtils.FEATURE_SEND, "23"));
        // For a string feature, the success reply echoes the whole command and adds a 0; the bare
        // two-byte head counts as failure.
        assertTrue(processor.getCommandRet(new byte[] {0x1E, 0x02, '2', '3', 0x00}));
        assertFalse(processor.getCommandRet(new byte[] {0x1E, 0x02}));
    }

    @Test
    public void workersRunAgainAfterTheirExecutorIsClosed() throws Exception {
        // Two rounds: the second one proves that a worker still runs after closeExecutorService
        // was called at the end of the first.
        for (int i = 0; i < 2; i++) {
            CountDownLatch done = new CountDownLatch(1);
            new SingleWorker<>(new WorkerTask<String>(null) {
                @Override
                protected String processCommand() {
                    return "done";
                }
            }).asyncProcess(new WorkerPromise<String>() {
                @Override
                protected void onWorkSuccess(String response) {
                    done.countDown();
                }

                @Override
                protected void onWorkFailure(Throwable t) {
                }
            });
            // The wait is bounded at 5 s, so a worker that never runs fails the test instead of
            // hanging it.
            assertTrue(done.await(5, TimeUnit.SECONDS));
            SingleWorker.closeExecutorService();
        }
    }

    @Test
    public void aScanStartsAgainAfterItFailedAndStopsWithItsScreen() {
        Application app = RuntimeEnvironment.getApplication();
        AppStart.platformPermissions();
        AppStart.allowPermissions();
        BleHost.radiosOn();
        // A bare ViewModelStore plays the screen, so clear() below acts as the screen going away.
        ViewModelStore screen = new ViewModelStore();
        BlueToothViewMode model = new ViewModelProvider(screen,
                ViewModelProvider.AndroidViewModelFactory.getInstance(app)).get(BlueToothViewMode.class);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        ShadowBluetoothLeScanner scanner = shadowOf(adapter.getBluetoothLeScanner());
        model.startScan();
        ScanCallback callback = scanner.getScanCallbacks().iterator().next();
        // The scan is stopped on the scanner first, as the system does when a scan fails, and only
        // then is the failure reported.
        adapter.getBluetoothLeScanner().stopScan(callback); // the system runs no scan: it failed
        callback.onScanFailed(ScanCallback.SCAN_FAILED_INTERNAL_ERROR);
        model.startScan();
        // Exactly one callback is registered: the restarted scan, with no leftover from the failed
        // one.
        assertEquals(1, scanner.getScanCallbacks().size());

        screen.clear(); // the scan screen is gone
        // Clearing the store clears the model, which ends its scan and leaves no callback
        // registered.
        assertTrue(scanner.getScanCallbacks().isEmpty());
    }
}
