/*
 * Checks the rules the WiFi link rests on, with no router answering. It covers the password
 * encoding for each login mode and how DataParse maps JSON answers onto beans by field name. It
 * also covers how null values and a Turkish default locale affect that mapping, two StringUtils
 * checks, and whether a command whose token query cannot reach a router reports failure through
 * its callback.
 */
package com.talletia.fwainstallhelper.wifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.talletia.host.WifiHost;
import com.talletia.ztelink.bean.callback.CallbackInterface;
import com.talletia.ztelink.reserved.ahal.bean.ExtendDeviceInfo;
import com.talletia.ztelink.reserved.ahal.bean.LoginStatus;
import com.talletia.ztelink.reserved.ahal.bean.StationList;
import com.talletia.ztelink.reserved.ahal.web60.HttpApiDeviceWeb60;
import com.talletia.ztelink.reserved.httptransfer.DataParse;
import com.talletia.ztelink.reserved.httptransfer.HttpHelper;
import com.talletia.ztelink.reserved.manager.impl.DeviceManagerImplement;
import com.talletia.ztelink.reserved.utils.StringUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;

/** Rules the WiFi connection rests on: the login hash, the parsing of the router's answers into beans. */
@RunWith(RobolectricTestRunner.class)
public class WifiRulesTest {
    @Test
    public void loginHashIsSha256AsTheModeNamesIt() {
        // Fixed outputs pin the encoding of each mode, and mode "0" returns the password
        // unchanged.
        assertEquals("jGl25bVBBBW96Qi9Te4V37Fnqchz/Eu4qB9vKrRIqRg=",
                HttpApiDeviceWeb60.encodePassword("admin", "1", ""));
        assertEquals("115F0E3286F646A1E929D2B03514909951828A94B9C37BB8CDED2508E908EC27",
                HttpApiDeviceWeb60.encodePassword("admin", "2", "1a2b"));
        assertEquals("admin", HttpApiDeviceWeb60.encodePassword("admin", "0", ""));
    }

    @Test
    public void answersParseIntoBeansByFieldName() {
        // The quoted "-1" still has to become the int -1, while a bare number fills
        // psw_fail_num_str.
        LoginStatus status = (LoginStatus) DataParse.string2Object(
                "{\"loginfo\":\"\",\"login_lock_time\":\"-1\",\"psw_fail_num_str\":3}", LoginStatus.class);
        assertEquals("", status.getLoginfo());
        assertEquals(-1, status.getLogin_lock_time());
        assertEquals(3, status.getPsw_fail_num_str());
        // A value that cannot convert to its field's type makes the whole parse return null, and
        // so does an array where an object is expected.
        assertNull(DataParse.string2Object("{\"loginfo\":\"ok\",\"login_lock_time\":\"soon\"}", LoginStatus.class));
        assertNull(DataParse.string2Object("[{\"loginfo\":\"ok\"}]", LoginStatus.class));
        // When asked for a String, DataParse returns the value of the object's single field.
        assertEquals("6.0", DataParse.string2Object("{\"web_api_version\":\"6.0\"}", String.class));
        StationList stations = (StationList) DataParse.string2Object(
                "{\"station_list\":[{\"hostname\":\"pc-1\",\"mac_addr\":\"m\"},{\"hostname\":\"pc-2\"}]}", StationList.class);
        // The second station has no mac_addr and still parses, so a missing key is not an error.
        assertEquals("pc-2", stations.getStation_list().get(1).getHostname());
    }

    @Test
    public void nullValuesKeepTheBeanDefaults() {
        LoginStatus status = (LoginStatus) DataParse.string2Object(
                "{\"loginfo\":null,\"login_lock_time\":null,\"psw_fail_num_str\":3}", LoginStatus.class);
        // A null leaves each field at the bean's initial value, the same "" and -1 the explicit
        // answer gave above.
        assertEquals("", status.getLoginfo());
        assertEquals(-1, status.getLogin_lock_time());
    }

    @Test
    public void fieldsStartingWithIParseInATurkishLocale() {
        Locale locale = Locale.getDefault();
        // In a Turkish locale, upper-casing "i" gives a dotted capital I, so field names matched
        // through the default locale would miss imei. Restoring the locale in finally keeps the
        // other tests in their usual locale.
        Locale.setDefault(new Locale("tr", "TR"));
        try {
            ExtendDeviceInfo info = (ExtendDeviceInfo) DataParse.string2Object(
                    "{\"imei\":\"860000000000001\",\"model_name\":\"FWA-7000\"}", ExtendDeviceInfo.class);
            assertEquals("860000000000001", info.getImei());
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void fileNamesAndGatewaysAreCheckedWhole() {
        // A colon makes a file name invalid, and a three-part address is not accepted as an IP.
        assertTrue(StringUtils.isFileNameValid("signal.log"));
        assertFalse(StringUtils.isFileNameValid("a:b"));
        assertTrue(StringUtils.isGatewayValid("192.168.0.5", "255.255.255.0", "192.168.0.1"));
        assertFalse(StringUtils.isGatewayValid("192.168.0", "255.255.255.0", "192.168.0.1"));
    }

    @Test
    public void aSetCommandWhoseTokenQueryFailsReportsTheFailure() {
        // No router answers at the test gateway 127.0.0.1:1, so the token query fails.
        HttpHelper.getInstance().init(RuntimeEnvironment.getApplication());
        // An array, so the anonymous callback can set the flag.
        boolean[] failed = {false};
        DeviceManagerImplement.getInstance().logout(new CallbackInterface() {
            @Override
            public void operateSuccess(Object result) {
            }

            @Override
            public void operateFailure(int errorCode) {
                failed[0] = true;
            }
        });
        // Passes only once operateFailure has run.
        WifiHost.await(() -> failed[0]);
    }
}
