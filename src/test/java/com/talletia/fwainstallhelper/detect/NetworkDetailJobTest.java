package com.talletia.fwainstallhelper.detect;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.talletia.fwainstallwizard.R;
import com.talletia.host.WifiHost;
import com.talletia.standin.router.RouterStandIn;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** "See detail" on the device screen shows the serving cells, LTE and then 5G. */
@RunWith(RobolectricTestRunner.class)
public class NetworkDetailJobTest {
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
    public void seeDetailShowsTheLteCellThenThe5gCell() {
        // PCI and cell id are hex strings here and appear in decimal on screen: 0x1F5 shows as 501
        // and 0x1A2B3C as 1715004.
        router.networkType = "LTE";
        router.ltePci = "1F5";
        router.cellId = "1A2B3C";
        Activity home = DetectRun.deviceScreen();
        // Detection is started, with the guide ticked away if it shows, before the detail screen
        // is opened.
        DetectRun.startDetection(home, true);
        Activity detail = WifiHost.click(home, R.id.tv_see_detail);
        assertEquals(home.getString(R.string.network_detail_title), detail.getTitle());
        assertEquals(router.networkProvider, text(detail, R.id.tv_network_provider));
        assertEquals(router.apn, text(detail, R.id.tv_apn));
        assertEquals("LTE-4G", text(detail, R.id.tv_network_type));
        assertEquals(router.lteEarfcn, text(detail, R.id.tv_earfcn));
        assertEquals("501", text(detail, R.id.tv_pci));
        assertEquals("1800MHz(B3)", text(detail, R.id.tv_band));
        assertEquals(router.lteRsrp, text(detail, R.id.tv_rsrp));
        assertEquals(router.lteSinr, text(detail, R.id.tv_sinr));
        assertEquals("1715004", text(detail, R.id.tv_cell_id));
        assertEquals(View.GONE, detail.findViewById(R.id.layout_5g).getVisibility());

        // ENDC adds a 5G cell whose PCI 0x3E8 shows as 1000, while the LTE EARFCN stays shown
        // beside the 5G block.
        router.networkType = "ENDC";
        router.nrPci = "3E8";
        // The screen updates on its own polling, so the test waits for the type text instead of
        // reading it at once.
        WifiHost.await(() -> "5G NSA".equals(text(detail, R.id.tv_network_type)));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.layout_5g).getVisibility());
        assertEquals(router.nrEarfcn, text(detail, R.id.tv_5g_earfcn));
        assertEquals("1000", text(detail, R.id.tv_5g_pci));
        assertEquals(router.nrBand, text(detail, R.id.tv_5g_band));
        assertEquals(router.nrRsrp, text(detail, R.id.tv_5g_rsrp));
        assertEquals(router.nrSinr, text(detail, R.id.tv_5g_sinr));
        assertEquals(router.lteEarfcn, text(detail, R.id.tv_earfcn));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
