/*
 * Fetches the device's real-time status over HTTP and hands it to the app as PollingData.
 * getPollingData gives HttpApiDevice a RespHandler built around the caller's callback, and
 * overrides only its success path. On success the RealTimeStatus is copied field by field into
 * PollingData's device, PPP and signal sections, and the result goes to callback.onSuccess.
 */
package com.talletia.ztelink.reserved.manager;

import com.talletia.ztelink.SdkCallback;
import com.talletia.ztelink.bean.extra.PollingData;
import com.talletia.ztelink.reserved.ahal.base.HttpApiDevice;
import com.talletia.ztelink.reserved.ahal.bean.RealTimeStatus;
import com.talletia.ztelink.reserved.httptransfer.RespHandler;

/**
 * Polls the device's real-time status and hands it to the app as PollingData.
 */
public class ExtraManager extends BaseManager {
    /**
     * Lazily created; the synchronized getter makes sure that concurrent first calls create only
     * one instance.
     */
    private static ExtraManager instance;

    public static synchronized ExtraManager getInstance() {
        if (instance == null) {
            instance = new ExtraManager();
        }
        return instance;
    }

    public void getPollingData(final SdkCallback<PollingData> callback) {
        // The callback is also passed to the RespHandler constructor; this method adds only the
        // success handling.
        HttpApiDevice.getInstance().getRealTimeStatus(new RespHandler<RealTimeStatus>(callback) {
            @Override
            public void onSuccess(RealTimeStatus status) {
                // The conversion runs inside the handler, so the caller receives a filled
                // PollingData and never sees the raw status.
                callback.onSuccess(toPollingData(status));
            }
        });
    }

    /**
     * The setters act on the section objects that the getters return, so the result is filled only
     * if those getters hand back PollingData's own sections. Every field comes from the single
     * status passed in.
     */
    private static PollingData toPollingData(RealTimeStatus s) {
        PollingData data = new PollingData();
        data.getDeviceInfo().setModemState(s.getModem_main_state());
        data.getDeviceInfo().setIsLogin(s.isLogined());
        PollingData.Ppp ppp = data.getPppInfo();
        ppp.setNetworkType(s.getNetwork_type());
        ppp.setNetworkProvider(s.getNetwork_provider());
        ppp.setSpn_b1_flag(s.getSpn_b1_flag());
        ppp.setSpn_b2_flag(s.getSpn_b2_flag());
        ppp.setSpn_name_data(s.getSpn_name_data());
        ppp.setRoamState(s.getSimcard_roam());
        ppp.setSignal(s.getSignalbar());
        ppp.setApn(s.getWan_apn());
        ppp.setConnectionState(s.getPpp_status());
        PollingData.SignalInfo signal = data.getSignalInfo();
        signal.setSignal_quality(s.getSignal_quality());
        // The LTE carrier-aggregation flag arrives as a boolean from isWanLteCa.
        signal.set_lte_ca(s.isWanLteCa());
        signal.setLte_rsrp(s.getLte_rsrp());
        signal.setLte_snr(s.getLte_snr());
        signal.setZ5g_rsrp(s.getZ5g_rsrp());
        signal.setZ5g_SINR(s.getZ5g_SINR());
        signal.setWan_active_channel(s.getWan_active_channel());
        signal.setNr5g_action_channel(s.getNr5g_action_channel());
        signal.setWan_active_band(s.getWan_active_band());
        signal.setNr5g_action_band(s.getNr5g_action_band());
        signal.setLte_ca_scell_band(s.getLte_ca_scell_band());
        signal.setLte_pci(s.getLte_pci());
        signal.setNr5g_pci(s.getNr5g_pci());
        signal.setLte_ca_scell_pci(s.getLte_ca_scell_pci());
        signal.setCell_id(s.getCell_id());
        return data;
    }
}
