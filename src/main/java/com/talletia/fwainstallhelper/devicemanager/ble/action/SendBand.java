/*
 * Worker task that forwards a feature name and network mode to the BLE manager's sendBand and
 * returns its Boolean result.
 */
package com.talletia.fwainstallhelper.devicemanager.ble.action;

import com.talletia.fwainstallhelper.devicemanager.ble.BleManager;
import com.talletia.fwainstallhelper.devicemanager.ble.workers.WorkerTask;

public class SendBand extends WorkerTask<Boolean> {
    private String mFeature;
    private String mNetMode;
    private String mBand;

    public SendBand(BleManager bleManager, String feature, String netMode) {
        super(bleManager);
        mFeature = feature;
        mNetMode = netMode;
    }

    @Override
    protected Boolean processCommand() {
        // Both arguments come unchanged from the constructor.
        return mBleManager.sendBand(mFeature, mNetMode);
    }
}
