package com.talletia.ztelink.reserved.ahal.bean;

import com.talletia.ztelink.bean.hotspot.ConnectedDeviceInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The devices connected to the router. DataParse fills the list in place through the getter.
 */
public class StationList {
    private List<ConnectedDeviceInfo> station_list = new ArrayList<>();

    public List<ConnectedDeviceInfo> getStation_list() {
        return station_list;
    }
}
