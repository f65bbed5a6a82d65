package com.talletia.fwainstallhelper.wifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.talletia.ztelink.reserved.ahal.bean.LoginStatus;
import com.talletia.ztelink.reserved.ahal.bean.StationList;
import com.talletia.ztelink.reserved.ahal.web60.HttpApiDeviceWeb60;
import com.talletia.ztelink.reserved.httptransfer.DataParse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Rules the WiFi jobs rest on: the login hash, the parsing of the router's answers into beans. */
@RunWith(RobolectricTestRunner.class)
public class WifiRulesTest {
    @Test
    public void loginHashIsSha256AsTheModeNamesIt() {
        assertEquals("jGl25bVBBBW96Qi9Te4V37Fnqchz/Eu4qB9vKrRIqRg=",
                HttpApiDeviceWeb60.encodePassword("admin", "1", ""));
        assertEquals("115F0E3286F646A1E929D2B03514909951828A94B9C37BB8CDED2508E908EC27",
                HttpApiDeviceWeb60.encodePassword("admin", "2", "1a2b"));
        assertEquals("admin", HttpApiDeviceWeb60.encodePassword("admin", "0", ""));
    }

    @Test
    public void answersParseIntoBeansByFieldName() {
        LoginStatus status = (LoginStatus) DataParse.string2Object(
                "{\"loginfo\":\"\",\"login_lock_time\":\"-1\",\"psw_fail_num_str\":3}", LoginStatus.class);
        assertEquals("", status.getLoginfo());
        assertEquals(-1, status.getLogin_lock_time());
        assertEquals(3, status.getPsw_fail_num_str());
        assertNull(DataParse.string2Object("{\"loginfo\":\"ok\",\"login_lock_time\":\"soon\"}", LoginStatus.class));
        assertNull(DataParse.string2Object("[{\"loginfo\":\"ok\"}]", LoginStatus.class));
        assertEquals("6.0", DataParse.string2Object("{\"web_api_version\":\"6.0\"}", String.class));
        StationList stations = (StationList) DataParse.string2Object(
                "{\"station_list\":[{\"hostname\":\"pc-1\",\"mac_addr\":\"m\"},{\"hostname\":\"pc-2\"}]}", StationList.class);
        assertEquals("pc-2", stations.getStation_list().get(1).getHostname());
    }
}
