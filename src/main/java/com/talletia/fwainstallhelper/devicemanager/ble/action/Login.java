/*
 * Worker task that submits a password through the BLE manager and turns the boolean outcome into a
 * LoginResult error code.
 */
package com.talletia.fwainstallhelper.devicemanager.ble.action;

import com.talletia.fwainstallhelper.devicemanager.ble.BleManager;
import com.talletia.fwainstallhelper.devicemanager.ble.workers.WorkerTask;
import com.talletia.ztelink.bean.device.LoginResult;

public class Login  extends WorkerTask<LoginResult>{
    private String mPassWd;

    public Login(BleManager bleManager, String passWd) {
        super(bleManager);
        mPassWd = passWd;
    }

    @Override
    protected LoginResult processCommand() {
        // The password is passed exactly as given at construction, and only these two error codes
        // are ever produced.
        boolean success = mBleManager.login(mPassWd);
        // 0 on success, 3 on login failure
        int errorCode = success? 0:3;
        return new LoginResult(errorCode);
    }
}
