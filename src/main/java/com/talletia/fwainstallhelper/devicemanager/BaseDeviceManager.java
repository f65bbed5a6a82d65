/*
 * Contract that DeviceManagerHelper switches between: Wi-Fi, BLE and a null implementation.
 * Callers pick one, init it, connect and log in, then query information or send commands. Results
 * come back through Callback, which gives onSuccess with a value or onFailure with no reason.
 */
package com.talletia.fwainstallhelper.devicemanager;

import com.talletia.fwainstallhelper.backend.device.ManagedDevice;
import com.talletia.fwainstallhelper.devicemanager.deviceinfo.LightInfo;
import com.talletia.fwainstallhelper.devicemanager.deviceinfo.MobileNetworkInfo;
import com.talletia.fwainstallhelper.devicemanager.deviceinfo.SignalStrengthInfo;
import com.talletia.ztelink.bean.device.LoginResult;
import com.talletia.ztelink.bean.device.LoginStatusInfo;

public interface BaseDeviceManager {
    String getType();

    void init();

    void connect(String mac);

    void login(Callback<LoginResult> callback, String adminPwd);

    void loginWithUserName(Callback<LoginResult> callback, String password, String userName);

    void logout(Callback<Boolean> callback, boolean swver);

    void getLoginInfo(Callback<LoginStatusInfo> callback);

    void getDeviceInfo(Callback<ManagedDevice> callback);

    void getMobileNetworkInfo(Callback<MobileNetworkInfo> callback);

    void getLightInfo(Callback<LightInfo> callback);

    void enableCpeFeatureEnable(String featureId, boolean featureSwitch, Callback<Boolean> callback);

    /**
     * The band parameter comes before the nv key here. The helper's wrapper takes them in the
     * opposite order.
     */
    void SendBandEnable(String bandParam, String nv, Callback<Boolean> callback);

    void SendNvAndValue(String paramValue, String paramNv, Callback<Boolean> callback);

    void getIsMultiUser(Callback<String> callback);

    void startSignalQualityDetect(Callback<Boolean> callback);

    void cancelSignalQualityDetect(Callback<Boolean> callback);

    void getCurrentSignalQualityDetectResultInfo(Callback<SignalStrengthInfo> callback);

    void getSignalQualityProcessInfo(Callback<Integer> callback);

    void release();


    /**
     * onFailure carries no cause, so the caller cannot tell a missing link from a rejected
     * request.
     */
    interface Callback<T> {
        void onSuccess(T t);

        void onFailure();
    }
}
