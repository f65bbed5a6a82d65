/*
 * Collects identity and capability details of the connected device into one BLEManagedDevice
 * shared by every instance of this task. A run reads the device name, then the connected-device
 * value with sub data switched off, then a batch query with sub data switched on whose fields fill
 * in the rest. Once the batch query returns data, a static flag makes later runs return the cached
 * object untouched until setHasGotDeviceInfo(false) clears it.
 */
package com.talletia.fwainstallhelper.devicemanager.ble.action;

import com.talletia.fwainstallhelper.backend.device.BLEManagedDevice;
import com.talletia.fwainstallhelper.backend.device.ManagedDevice;
import com.talletia.fwainstallhelper.devicemanager.ble.BleManager;
import com.talletia.fwainstallhelper.devicemanager.ble.data.DataProcessor;
import com.talletia.fwainstallhelper.devicemanager.ble.data.DataUtils;
import com.talletia.fwainstallhelper.devicemanager.ble.data.DataUtilsNew;
import com.talletia.fwainstallhelper.devicemanager.ble.workers.WorkerTask;
import com.talletia.fwainstallhelper.utils.ZLog;

public class GetDeviceInfo extends WorkerTask<ManagedDevice>{

    private final static String TAG = "GetDeviceInfo";
    /**
     * Static, so each new task reuses and overwrites the object that earlier tasks returned.
     */
    private static  BLEManagedDevice mBleDevice;
    private static boolean mHasGotDeviceInfo = false;

    public GetDeviceInfo(BleManager bleManager){
        super(bleManager);
        if(mBleDevice == null){
            mBleDevice = new BLEManagedDevice();
        }
    }

    /**
     * Passing false makes the next processCommand query the device again; passing true makes it
     * return the cached object without any query.
     */
    public static void setHasGotDeviceInfo(boolean hasGotInfo){
        mHasGotDeviceInfo = hasGotInfo;
    }
    /**
     * Leaves mConnectedDevice unchanged when getInfo returns null.
     */
    private void getConnectedDevice(){
        mBleManager.setSubDataEnable(false);
        DataProcessor dataProcess = mBleManager.getInfo(DataUtils.CONNECTED_DEVICE);
        if(null != dataProcess){
            mBleDevice.mConnectedDevice = dataProcess.getData(DataUtils.CONNECTED_DEVICE);
            ZLog.d(TAG,"ManagedDevice  mConnectedDevice="+mBleDevice.mConnectedDevice);
        }
    }

    @Override
    protected ManagedDevice processCommand() {

        // once the device info has been got, it is not retrieved again.
        if(mHasGotDeviceInfo){
            return mBleDevice;
        }

        mBleDevice.mDeviceName = mBleManager.getDeviceName();

        getConnectedDevice();
        // Re-enables sub data, which getConnectedDevice switched off, before the batch query.
        mBleManager.setSubDataEnable(true);
        DataProcessor dataProcess = mBleManager.getInfo(8176);
        // On null the flag stays false, so the next run retries, although the name and
        // connected-device value set above are already updated.
        if(dataProcess != null){
            mBleDevice.mMacAddress = dataProcess.getDataNew(DataUtilsNew.STATION_MAC);

            mBleDevice.mIMEI = dataProcess.getDataNew(DataUtilsNew.IMEI);
            mBleDevice.mSoftWareVersion = dataProcess.getDataNew(DataUtilsNew.SOFTWARE_VERSION);
            mBleDevice.mSerialNumber = dataProcess.getDataNew(DataUtilsNew.SN);
            mBleDevice.mIpAddress = dataProcess.getDataNew(DataUtilsNew.IPADDR);
            mBleDevice.mSupportNetSelect = dataProcess.getDataNew(DataUtilsNew.HAS_NET_SELECT);
            mBleDevice.mSupportReflectTAnt = dataProcess.getDataNew(DataUtilsNew.ODU_WITH_REFLECT_ANT);
            mBleDevice.mDeviceSupportDock = dataProcess.getDataNew(DataUtilsNew.DEVICE_SUPPORT_DOCK);
            mBleDevice.mDeviceInstallationLocation = dataProcess.getDataNew(DataUtilsNew.DEVICE_INSTALLATION_LOCATION);
            ZLog.d(TAG,"ManagedDevice  mBleDevice.mSupportReflectTAnt="+mBleDevice.mSupportReflectTAnt);
            ZLog.d(TAG,"ManagedDevice  mBleDevice.mSupportNetSelect="+mBleDevice.mSupportNetSelect);
            ZLog.d(TAG,"ManagedDevice  mBleDevice.mDeviceSupportDock="+mBleDevice.mDeviceSupportDock);
            ZLog.d(TAG,"ManagedDevice  mBleDevice.mDeviceInstallationLocation="+mBleDevice.mDeviceInstallationLocation);
            ZLog.d(TAG,"ManagedDevice  version="+mBleDevice.mSoftWareVersion+" mSerialNumber= "+mBleDevice.mSerialNumber);

            //无论是否有版本更新，标志位拿到即可。
            mHasGotDeviceInfo = true;
        }else{
            ZLog.d(TAG,"dataProcess is null");
        }

        return mBleDevice;
    }
}
