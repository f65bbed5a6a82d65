/*
 * Singleton front end that holds one current BaseDeviceManager and forwards almost every call to
 * it. createManager picks the implementation by its type string and inits it. If no manager has
 * been chosen yet, calls fall back to NullDeviceManager, which is stored without init.
 * getDeviceInfoHttp, getDeviceInfoHttps, setCurrentClient and getIsMultiUser skip the current
 * manager and go straight to the WiFiDeviceManager singleton. Several wrappers reorder their
 * arguments to fit the interface.
 */
package com.talletia.fwainstallhelper.devicemanager;

import android.content.Context;

import com.talletia.fwainstallhelper.devicemanager.deviceinfo.MobileNetworkInfo;
import com.talletia.fwainstallhelper.devicemanager.deviceinfo.SignalStrengthInfo;

public class DeviceManagerHelper {
    private static final String TAG = "DeviceManagerHelper";
    private static DeviceManagerHelper sInstance;
    public static final String WIFI_MANAGER = "WIFI_MANAGER";
    public static final String BLE_MANAGER = "BLE_MANAGER";
    public static final String FEATURE_BUZZ = "buzz";
    public static final String FEATURE_DEBUG = "debug";
    public static final String FEATURE_SEND = "send";
    public static final String FEATURE_SET = "set";

    /**
     * Null until createManager or the first forwarded call; from then on it always holds an
     * instance.
     */
    private BaseDeviceManager mCurrentManager;

    private Context mAppContext;

    private DeviceManagerHelper(Context context) {
        // The application context is kept instead of the passed one, so this long-lived singleton
        // and the managers created with it do not hold a shorter-lived context.
        mAppContext = context.getApplicationContext();
    }

    public static DeviceManagerHelper getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new DeviceManagerHelper(context);
        }
        return sInstance;
    }

    // 释放当前管理器，按类型切换并初始化新的设备管理器
    public void createManager(String type) {
        // Switching to the same type works: BLEDeviceManager.getInstance returns the same object,
        // which is released and then inited again, creating a fresh BleManager.
        if (mCurrentManager != null) {
            mCurrentManager.release();
        }

        // The constant is the receiver of equals, so a null type safely reaches the last branch.
        if (WIFI_MANAGER.equals(type)) {
            mCurrentManager = WiFiDeviceManager.getInstance(mAppContext);
        } else if (BLE_MANAGER.equals(type)) {
            mCurrentManager = BLEDeviceManager.getInstance(mAppContext);
        } else {
            // Any other string, including null, selects the null manager.
            mCurrentManager = NullDeviceManager.getInstance(mAppContext);
        }

        mCurrentManager.init();
    }

    public String getCurrentDeviceManagerType() {
        return getCurrentDeviceManager().getType();
    }

    private BaseDeviceManager getCurrentDeviceManager() {
        if (mCurrentManager != null) {
            return mCurrentManager;
        }
        // The fallback is stored without init. A later createManager will call release on it
        // before switching.
        mCurrentManager = NullDeviceManager.getInstance(mAppContext);
        return mCurrentManager;
    }

    public void getDeviceInfo(BaseDeviceManager.Callback callback) {
        getCurrentDeviceManager().getDeviceInfo(callback);
    }

    public void getDeviceInfoHttp(BaseDeviceManager.Callback callback) {
        WiFiDeviceManager.getInstance(mAppContext).getDeviceInfoHttp(callback);
    }

    public void getDeviceInfoHttps(BaseDeviceManager.Callback callback) {
        WiFiDeviceManager.getInstance(mAppContext).getDeviceInfoHttps(callback);
    }

    public void setCurrentClient(boolean useHttp) {
        WiFiDeviceManager.getInstance(mAppContext).setCurrentClient(useHttp);
    }

    public void getLightInfo(BaseDeviceManager.Callback callback) {
        getCurrentDeviceManager().getLightInfo(callback);
    }

    public void getDeviceLoginInfo(BaseDeviceManager.Callback callback) {
        getCurrentDeviceManager().getLoginInfo(callback);
    }

    public void getMobileNetworkInfo(BaseDeviceManager.Callback<MobileNetworkInfo> callback) {
        getCurrentDeviceManager().getMobileNetworkInfo(callback);
    }

    public void connect(String mac) {
        getCurrentDeviceManager().connect(mac);
    }

    /**
     * Always answered by the Wi-Fi manager, even when BLE is the current manager.
     */
    public void getIsMultiUser(BaseDeviceManager.Callback callback) {
        WiFiDeviceManager.getInstance(mAppContext).getIsMultiUser(callback);
    }

    public void login(BaseDeviceManager.Callback callback, String adminPwd) {
        getCurrentDeviceManager().login(callback, adminPwd);
    }

    public void loginWithUserName(BaseDeviceManager.Callback callback, String password, String userName) {
        getCurrentDeviceManager().loginWithUserName(callback, password, userName);
    }
    /**
     * The callback comes first here and moves last for the manager's method.
     */
    public void enableCpeFeatureEnable(BaseDeviceManager.Callback callback, String feature, boolean bEnable){
        getCurrentDeviceManager().enableCpeFeatureEnable(feature,bEnable,callback);
    }

    public void logout(BaseDeviceManager.Callback callback, boolean bSwVer) {
        getCurrentDeviceManager().logout(callback, bSwVer);
    }

    public void startSignalQualityDetect(BaseDeviceManager.Callback<Boolean> callback) {
        getCurrentDeviceManager().startSignalQualityDetect(callback);
    }

    public void cancelSignalQualityDetect(BaseDeviceManager.Callback<Boolean> callback) {
        getCurrentDeviceManager().cancelSignalQualityDetect(callback);
    }

    public void getCurrentSignalQualityDetectResultInfo(
            BaseDeviceManager.Callback<SignalStrengthInfo> callback) {
        getCurrentDeviceManager().getCurrentSignalQualityDetectResultInfo(callback);
    }

    public void getSignalQualityProcessInfo(BaseDeviceManager.Callback<Integer> callback) {
        getCurrentDeviceManager().getSignalQualityProcessInfo(callback);
    }

    /**
     * Takes nv before bandParam; the manager's method wants bandParam first, so the two are
     * swapped.
     */
    public void SendBandEnable(BaseDeviceManager.Callback callback, String nv,
            String bandParam) {
        getCurrentDeviceManager().SendBandEnable(bandParam, nv, callback);
    }

    public void SendNvAndValue(BaseDeviceManager.Callback callback, String paramNv,
            String paramValue) {
        // paramNv and paramValue are swapped into the manager's order, value first.
        getCurrentDeviceManager().SendNvAndValue(paramValue, paramNv, callback);
    }
}
