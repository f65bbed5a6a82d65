/*
 * Reads the device's four indicator light states (power, LAN, net and signal) with one query and
 * returns them in a fresh LightInfo.
 */
package com.talletia.fwainstallhelper.devicemanager.ble.action;

import com.talletia.fwainstallhelper.devicemanager.ble.BleManager;
import com.talletia.fwainstallhelper.devicemanager.ble.data.DataProcessor;
import com.talletia.fwainstallhelper.devicemanager.ble.data.DataUtilsNew;
import com.talletia.fwainstallhelper.devicemanager.ble.workers.WorkerTask;
import com.talletia.fwainstallhelper.devicemanager.deviceinfo.LightInfo;
import com.talletia.fwainstallhelper.utils.ZLog;

public class GetLightInfo extends WorkerTask<LightInfo> {
    public GetLightInfo(BleManager bleManager) {
        super(bleManager);
    }

    @Override
    public LightInfo processCommand() {

        LightInfo lightInfo = new LightInfo();

        // Sub data is switched on before the query, which passes the key 15 unchanged.
        mBleManager.setSubDataEnable(true);
        DataProcessor dataProcess = mBleManager.getInfo(15);
        // When the query returns null, a LightInfo with its default field values is still logged
        // and returned, so callers never receive null from this task.
        if(dataProcess!=null){
            lightInfo.mPowerLight = dataProcess.getDataNew(DataUtilsNew.LIGHT_POWER);
            lightInfo.mLanLight = dataProcess.getDataNew(DataUtilsNew.LIGHT_LAN);
            lightInfo.mNetLight = dataProcess.getDataNew(DataUtilsNew.LIGHT_NET);
            lightInfo.mSigLight = dataProcess.getDataNew(DataUtilsNew.LIGHT_SIG);
        }

        ZLog.d(TAG,lightInfo.toString());

        return lightInfo;
    }
}
