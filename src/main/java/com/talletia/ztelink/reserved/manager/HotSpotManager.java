/*
 * Asks the device for the stations connected to its hotspot and returns them through an
 * SdkCallback. The request's cmd value is derived from the StationList class by BeanBase, and it
 * is sent as a GET command through HttpHelper. On success, the station list from the parsed
 * StationList is passed to the caller. Like the other managers, it is a lazily created
 * synchronized singleton.
 */
package com.talletia.ztelink.reserved.manager;

import com.loopj.android.http.RequestParams;
import com.talletia.ztelink.SdkCallback;
import com.talletia.ztelink.bean.hotspot.ConnectedDeviceInfo;
import com.talletia.ztelink.reserved.ahal.bean.BeanBase;
import com.talletia.ztelink.reserved.ahal.bean.StationList;
import com.talletia.ztelink.reserved.httptransfer.HttpHelper;
import com.talletia.ztelink.reserved.httptransfer.RespHandler;

import java.util.List;

public class HotSpotManager extends BaseManager {
    private static HotSpotManager instance;

    public static synchronized HotSpotManager getInstance() {
        if (instance == null) {
            instance = new HotSpotManager();
        }
        return instance;
    }

    /**
     * GET cmd=station_list; the answer lists the connected devices.
     */
    public void getCurrentlyConnectedDevicesInfo(final SdkCallback<List<ConnectedDeviceInfo>> callback) {
        RequestParams params = new RequestParams();
        // Deriving cmd from StationList ties the query to the same type that parses the reply, so
        // changing the bean's fields changes what is requested.
        params.add("cmd", BeanBase.getCommaDelimitedFiledsForHttpQuery(StationList.class));
        HttpHelper.getInstance().sendRequest(HttpHelper.GET_CMD, params, new RespHandler<StationList>(callback) {
            @Override
            public void onSuccess(StationList result) {
                // The list is passed on as the bean returns it.
                callback.onSuccess(result.getStation_list());
            }
        });
    }
}
