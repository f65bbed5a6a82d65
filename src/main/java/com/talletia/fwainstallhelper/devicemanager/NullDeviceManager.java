/*
 * BaseDeviceManager that does no device work, used when no Wi-Fi or BLE type is selected. Its type
 * string is its own tag, which matches neither WIFI_MANAGER nor BLE_MANAGER. Four methods call
 * onFailure at once: getDeviceInfo and the start, cancel and current-result signal detection
 * methods. Every other method returns without touching its callback, so a caller waiting on one of
 * those gets no reply. release does nothing, so the helper may release it any number of times.
 */
package com.talletia.fwainstallhelper.devicemanager;

import android.content.Context;

import com.talletia.fwainstallhelper.backend.device.ManagedDevice;
import com.talletia.fwainstallhelper.devicemanager.deviceinfo.LightInfo;
import com.talletia.fwainstallhelper.devicemanager.deviceinfo.MobileNetworkInfo;
import com.talletia.fwainstallhelper.devicemanager.deviceinfo.SignalStrengthInfo;
import com.talletia.fwainstallhelper.utils.ZLog;
import com.talletia.ztelink.bean.device.LoginResult;
import com.talletia.ztelink.bean.device.LoginStatusInfo;

public class NullDeviceManager implements BaseDeviceManager {
    private static final String TAG = "NullDeviceManager";

    private static NullDeviceManager sInstance;

    /**
     * The context is ignored; no state is kept.
     */
    private NullDeviceManager(Context context) {
    }

    public static NullDeviceManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new NullDeviceManager(context);
        }
        return sInstance;
    }

    @Override
    public String getType() {
        // Returns "NullDeviceManager", distinct from both type constants the helper compares
        // against.
        return TAG;
    }

    @Override
    public void init() {
        ZLog.e(TAG, "init");
    }

    @Override
    public void connect(String mac) {
        ZLog.e(TAG, "init");
    }

    @Override
    public void login(Callback<LoginResult> callback, String adminPwd) {
        ZLog.e(TAG, "init");
    }

    @Override
    public void loginWithUserName(Callback<LoginResult> callback, String password, String userName) {

    }
    @Override
    public void logout(Callback<Boolean> callback, boolean swver) {

    }

    @Override
    public void getLoginInfo(Callback<LoginStatusInfo> callback) {

    }

    @Override
    public void getDeviceInfo(Callback<ManagedDevice> callback) {
        // Fails synchronously, so a caller asking for device info always gets an answer.
        callback.onFailure();
    }

    @Override
    public void getMobileNetworkInfo(Callback<MobileNetworkInfo> callback) {

    }

    @Override
    public void getLightInfo(Callback<LightInfo> callback) {

    }

    @Override
    public void enableCpeFeatureEnable(String featureId, boolean featureSwitch,
            Callback<Boolean> callback) {

    }

    @Override
    public void SendBandEnable(String bandParam, String nv,
            Callback<Boolean> callback) {

    }

    @Override
    public void SendNvAndValue(String paramValue, String paramNv,
            Callback<Boolean> callback) {

    }

    @Override
    public void getIsMultiUser(Callback<String> callback) {

    }

    @Override
    public void cancelSignalQualityDetect(Callback<Boolean> callback) {
        // Fails at once rather than leaving the caller waiting.
        callback.onFailure();
    }

    @Override
    public void startSignalQualityDetect(Callback<Boolean> callback) {
        callback.onFailure();
    }

    @Override
    public void getCurrentSignalQualityDetectResultInfo(Callback<SignalStrengthInfo> callback) {
        callback.onFailure();
    }

    @Override
    public void getSignalQualityProcessInfo(Callback<Integer> callback) {

    }

    /**
     * Nothing to free; createManager calls this before switching away.
     */
    @Override
    public void release() {

    }
}
