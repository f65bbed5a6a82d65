/*
 * Builds a MobileNetworkInfo snapshot of the device's cellular link through a chain of BLE
 * queries. The negotiation speed is read with sub data off. A status query with sub data on then
 * gives the SIM state, network type, provider, APN, signal quality and CA status. Only when that
 * network type counts as in service does getMoreInfo issue a third query for radio metrics,
 * choosing 5G, LTE CA or plain LTE keys for band, PCI and channel. The result is returned even
 * when queries fail, holding whatever was filled.
 */
package com.talletia.fwainstallhelper.devicemanager.ble.action;

import android.text.TextUtils;
import android.util.Log;

import com.talletia.fwainstallhelper.devicemanager.ble.BleManager;
import com.talletia.fwainstallhelper.devicemanager.ble.data.DataProcessor;
import com.talletia.fwainstallhelper.devicemanager.ble.data.DataUtils;
import com.talletia.fwainstallhelper.devicemanager.ble.workers.WorkerTask;
import com.talletia.fwainstallhelper.devicemanager.deviceinfo.MobileNetworkInfo;
import com.talletia.fwainstallhelper.utils.DebugLogger;
import com.talletia.fwainstallhelper.utils.NetworkTypeUtils;
import com.talletia.fwainstallhelper.utils.ZLog;

public class GetMobileNetworkInfo extends WorkerTask<MobileNetworkInfo> {


    /**
     * Stored in mSignal_quality when the device reports an empty string.
     */
    public static final String SIGNAL_QUALITY_DEFAULT = "0";
    /**
     * Only the exact empty string triggers the APN and signal-quality fallbacks; null does not.
     */
    public static final String GET_RESULT_EMPTY = "";
    public GetMobileNetworkInfo(BleManager bleManager) {
        super(bleManager);
    }


    /**
     * @param lteCaStatus the LTE CA status reported by the device
     * @return "true" if the LTE CA status is activated or deactivated, others return "false"
     */
    private boolean isLteCaNetwork(String lteCaStatus) {
        // Lowercasing makes the check case-insensitive: "CA_Activated" becomes "ca_activated" and
        // yields true, while null or "none" yields false.
        if (lteCaStatus != null) {
            lteCaStatus = lteCaStatus.toLowerCase();
        }

        return lteCaStatus != null && (lteCaStatus.equals("ca_activated") || lteCaStatus.equals("ca_deactivated"));
    }

    private void getMoreInfo(MobileNetworkInfo networkInfo,boolean is5G, boolean isLte_Ca) {
        // The value is negative because bit 31 is set, the same bit as the RSCP key
        // read for mRscp.
        DataProcessor dataProcess = mBleManager.getInfo(-1838682368);

        Log.d("GetMobileNetworkInfo","is5G="+is5G+", isLte_Ca="+isLte_Ca);

        // If the query returns null, every field set below keeps its prior value.
        if (dataProcess != null) {
            // For example, is5G false with isLte_Ca true takes EARFCN_LTE for mEarfcn, BAND_LTE_CA
            // for mBand and PCI_LTE_CA for mPci; when is5G is true, the 5G keys are used whatever
            // isLte_Ca is.
            networkInfo.mEarfcn = is5G ? dataProcess.getData(DataUtils.ARFCN_5G) : dataProcess.getData(DataUtils.EARFCN_LTE);
            networkInfo.mBand = is5G ? dataProcess.getData(DataUtils.BAND_5G) : isLte_Ca ? dataProcess.getData(DataUtils.BAND_LTE_CA) : dataProcess.getData(DataUtils.BAND_LTE);
            networkInfo.mPci = is5G ? dataProcess.getData(DataUtils.PCI_5G) : isLte_Ca ? dataProcess.getData(DataUtils.PCI_LTE_CA) : dataProcess.getData(DataUtils.PCI_LTE);
            networkInfo.mRsrp_lte = dataProcess.getData(DataUtils.RSRP_LTE);
            networkInfo.mRsrp_5g = dataProcess.getData(DataUtils.RSRP_5G);
            networkInfo.mSinr_lte = dataProcess.getData(DataUtils.SINR_LTE);
            networkInfo.mSinr_5g = dataProcess.getData(DataUtils.SINR_5G);

            // These per-technology fields are filled whatever is5G says, so both the LTE and the
            // 5G values are kept alongside the selected ones above; of these, only mltePci follows
            // isLte_Ca.
            networkInfo.mSinr_ecio = dataProcess.getData(DataUtils.SINR_ECIO);
            networkInfo.m5gEarfcn = dataProcess.getData(DataUtils.ARFCN_5G);
            networkInfo.mlteEarfcn = dataProcess.getData(DataUtils.EARFCN_LTE);
            networkInfo.mLteBand =  dataProcess.getData(DataUtils.BAND_LTE);
            networkInfo.m5gPci =  dataProcess.getData(DataUtils.PCI_5G);
            networkInfo.mltePci = isLte_Ca ? dataProcess.getData(DataUtils.PCI_LTE_CA):dataProcess.getData(DataUtils.PCI_LTE);

            //wcdma info
            networkInfo.mRscp = dataProcess.getData(DataUtils.RSCP);
            networkInfo.mLteCaPcellBand = dataProcess.getData(DataUtils.LTE_CA_PCELL_BAND);
            networkInfo.mLteCaPcellBandwidth = dataProcess.getData(DataUtils.LTE_CA_PCELL_BANDWIDTH);
            networkInfo.mLteMultiCaScell = dataProcess.getData(DataUtils.LTE_MULTI_CA_SCELL);

            networkInfo.mNetSelectMode = dataProcess.getData(DataUtils.NET_SELECT_MODE);
            ZLog.d(TAG,"processCommand: info.mNetSelectMode ==="+networkInfo.mNetSelectMode);
            ZLog.d("GetMobileNetworkInfo","networkInfo.mSinr_ecio="+networkInfo.mSinr_ecio);
        }
    }

    @Override
    protected MobileNetworkInfo processCommand() {
        MobileNetworkInfo networkInfo = new MobileNetworkInfo();
        // Sub data is off only for the negotiation speed query and is switched on again before the
        // status query.
        mBleManager.setSubDataEnable(false);
        DataProcessor dataProcess = mBleManager.getInfo(DataUtils.NEGOTIATION_SPEED);
        if(dataProcess != null){
            networkInfo.mNegotiationSpeed = dataProcess.getData(DataUtils.NEGOTIATION_SPEED);
        }

        mBleManager.setSubDataEnable(true);
        // intentionally enabled a second time
        mBleManager.setSubDataEnable(true);
        dataProcess = mBleManager.getInfo(1830293744);
        if (dataProcess != null) {

            // Only the exact string "modem_sim_undetected" marks the SIM as missing, so a null
            // state or "MODEM_SIM_UNDETECTED" counts as ready.
            networkInfo.mSimCardReady = !"modem_sim_undetected".equals(dataProcess.getData(DataUtils.SIM_STATE));
            networkInfo.mMobileNetworkType = dataProcess.getData(DataUtils.NETWORK_TYPE);
            // For example, "LTE" gives ready, while "NO_SERVICE" or "limited_lte" (which contains
            // LIMITED once uppercased) gives not ready.
            if (TextUtils.isEmpty(networkInfo.mMobileNetworkType)) {
                /*如果是空，说明处于待机态，网络不可用*/
                networkInfo.mMobileNetworkReady = false;
            } else {
                String temp = networkInfo.mMobileNetworkType.toUpperCase();
                networkInfo.mMobileNetworkReady =  !(temp.contains("NO_SERVICE")
                                                || temp.contains("LIMITED"));
            }

            networkInfo.mNetworkProvider = dataProcess.getData(DataUtils.NETWORK_PROVIDER);
            networkInfo.mAPN = dataProcess.getData(DataUtils.APN_TYPE);
            if(GET_RESULT_EMPTY.equals(networkInfo.mAPN))
                networkInfo.mAPN = dataProcess.getData(DataUtils.NEW_APN_TYPE);

            networkInfo.mSignal_quality = dataProcess.getData(DataUtils.SIGNAL_QUALITY);
            if(GET_RESULT_EMPTY.equals(networkInfo.mSignal_quality))
                networkInfo.mSignal_quality = SIGNAL_QUALITY_DEFAULT;

            networkInfo.mlteCellId = dataProcess.getData(DataUtils.CELL_ID_LTE);
            // mlteCa and LteCaStatus read the same key, and mlteCa keeps the raw text.
            networkInfo.mlteCa = dataProcess.getData(DataUtils.LTE_CA_STATUS);
            boolean is5G = NetworkTypeUtils.is5GNetwork(networkInfo.mMobileNetworkType);

            String LteCaStatus = dataProcess.getData(DataUtils.LTE_CA_STATUS);
            // mIsLteCaNetwork ignores readiness and network type, whereas isLte_Ca is true only
            // when the network is ready and not 5G: a ready 5G link reporting "ca_activated" sets
            // the first to true and the second to false.
            networkInfo.mIsLteCaNetwork = isLteCaNetwork(LteCaStatus);
            boolean isLte_Ca = networkInfo.mMobileNetworkReady && !is5G ? isLteCaNetwork(LteCaStatus) : false;

            // Skipped when the network is not ready, which leaves band, PCI, RSRP, SINR and the
            // other radio fields at their MobileNetworkInfo defaults.
            if (networkInfo.mMobileNetworkReady) {
                getMoreInfo(networkInfo, is5G, isLte_Ca);
            }
            // Read from the status query even when the network is not ready.
            networkInfo.m5gMultiCaScell = dataProcess.getData(DataUtils.NR_MULTI_CA_SCELL);
            ZLog.d(TAG,"processCommand: info.m5gMultiCaScell ==="+networkInfo.m5gMultiCaScell);
            DebugLogger.d(TAG, "rscp = " + networkInfo.mRscp + " mSimCardReady = " + networkInfo.mSimCardReady
                    + " mSignal_quality= " + networkInfo.mSignal_quality + " mMobileNetworkType=" + networkInfo.mMobileNetworkType
                    + " mRsrp_lte= " + networkInfo.mRsrp_lte  + " mRsrp_5g= " + networkInfo.mRsrp_5g
                    + " mSinr_lte=" + networkInfo.mSinr_lte+ " mSinr_5g=" + networkInfo.mSinr_5g
                    + " mBand=" + networkInfo.mBand + " mPci=" + networkInfo.mPci + " mEarfcn=" + networkInfo.mEarfcn
                    + " apn=" + networkInfo.mAPN + "  spn=" + networkInfo.mNetworkProvider + " LTE_CA_STATUS=" + LteCaStatus
                    + " mSignal_quality=" + networkInfo.mSignal_quality
                    + " mlteEarfcn = " + networkInfo.mlteEarfcn + " m5gEarfcn = " + networkInfo.m5gEarfcn
                    + " mltePci = " + networkInfo.mltePci + " m5gPci = " + networkInfo.m5gPci
                    + " mlteCa = " + networkInfo.mlteCa + " mlteCellId = " + networkInfo.mlteCellId
                    + " m5gCellId = " + networkInfo.m5gCellId + " mLteCaPcellBand = " + networkInfo.mLteCaPcellBand
                    + " mLteCaPcellBandwidth = " + networkInfo.mLteCaPcellBandwidth + " mLteMultiCaScell = " + networkInfo.mLteMultiCaScell);
        } else {
            ZLog.d(TAG,"dataProcess is null");
        }

        // If the status query returned null, only mNegotiationSpeed may have been set.
        return networkInfo;
    }
}
