/*
 * Worker task that asks the BLE manager to enable a named feature with a debug flag and passes
 * back the manager's Boolean result.
 */
package com.talletia.fwainstallhelper.devicemanager.ble.action;

import com.talletia.fwainstallhelper.devicemanager.ble.BleManager;
import com.talletia.fwainstallhelper.devicemanager.ble.workers.WorkerTask;

public class EnableCpeFeature extends WorkerTask<Boolean> {
    private String mFeature;
    private boolean mEnableDebug;

    public EnableCpeFeature(BleManager bleManager, String feature, boolean enableDebug) {
        super(bleManager);
        mFeature = feature;
        mEnableDebug = enableDebug;
    }

    @Override
    protected Boolean processCommand() {
        // Both values are fixed at construction and forwarded unchanged.
        return mBleManager.enableFeature(mFeature, mEnableDebug);
    }
}
