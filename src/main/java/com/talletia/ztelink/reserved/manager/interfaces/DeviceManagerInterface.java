/*
 * Declares the device-level operations a manager exposes on top of BaseManagerInterface: login and
 * password, SIM PIN and PUK handling, signal-quality detection and its saved records, indicator,
 * body-light, battery and debug settings, device info queries, and power actions. Every method
 * returns void. Each one except restoreFactorySettings and rebootDevice takes a CallbackInterface
 * as its last parameter, so any outcome of those calls can reach the caller only through that
 * handler.
 */
package com.talletia.ztelink.reserved.manager.interfaces;

import com.talletia.ztelink.bean.callback.CallbackInterface;
import com.talletia.ztelink.bean.device.IndicateLightBean;

public interface DeviceManagerInterface extends BaseManagerInterface {

    /**
     * The password comes before the user name here, while login takes the password alone; both are
     * String, so swapped arguments still compile.
     */
    void loginWithUserName(String password, String userName, CallbackInterface responseHandler);

    void logout(CallbackInterface responseHandler);

    void modifyLoginPassword(String oldPassword, String newPassword, CallbackInterface responseHandler);

    void getLoginStatus(CallbackInterface responseHandler);

    void getCurrentSignalQualityDetectResultInfo(CallbackInterface responseHandler);

    void deleteSignalQualityRecord(int no, CallbackInterface responseHandler);

    void getDeviceBasicInfo(CallbackInterface responseHandler);

    void getIndicateLightInfo(CallbackInterface responseHandler);

    void getSignalQualityRecordInfo(CallbackInterface responseHandler);

    void startSignalQualityDetect(CallbackInterface responseHandler);

    void cancelSignalQualityDetect(CallbackInterface responseHandler);

    void getSignalQualityProcessInfo(CallbackInterface responseHandler);

    void modifyPin(String oldPin, String newPin, CallbackInterface responseHandler);

    void enablePin(String pin, boolean enable, CallbackInterface responseHandler);

    void getIsMultiUser(CallbackInterface responseHandler);

    void setIndicateLightInfo(IndicateLightBean indicateLightBean, CallbackInterface responseHandler);

    /**
     * Takes no handler, like rebootDevice, so neither call gives the caller anything back through
     * this interface.
     */
    void restoreFactorySettings();

    void addSignalQualityRecord(int recordNum, long startTime, String
            recordName, int detectMode, CallbackInterface responseHandler);

    void getBatteryEnableState(CallbackInterface responseHandler);

    void setBatteryEnableState(boolean enable, CallbackInterface responseHandler);

    void getSimCardStatus(CallbackInterface responseHandler);

    void login(String password, CallbackInterface responseHandler);

    void unlockPin(String pin, CallbackInterface responseHandler);

    /**
     * The PUK comes first and the PIN second; both are strings, so an order mistake is not caught
     * at compile time.
     */
    void unlockPuk(String puk, String pin, CallbackInterface responseHandler);

    void getBodyLightSetting(CallbackInterface responseHandler);

    void setBodyLightSetting(boolean enable, CallbackInterface responseHandler);

    void setDebugAndBuzzerMode(boolean debugMode, boolean enableBuzzer, CallbackInterface responseHandler);

    void rebootDevice();

    void shutDown(CallbackInterface responseHandler);

    void getDeviceExtendInfoHttp(CallbackInterface responseHandler);

    void getDeviceExtendInfoHttps(CallbackInterface responseHandler);

    void getDeviceExtendInfo(CallbackInterface responseHandler);

    void getDeviceCapacity(CallbackInterface responseHandler);
}
