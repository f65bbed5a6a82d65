/*
 * Fills in the device API for one web version. Every state-changing request goes through
 * setCommand, which adds the goformId and posts to HttpHelper.SET_CMD. All four login variants
 * first pass the password through encodePassword, then hand it to loginCommand, which adds the
 * user name only when one is given. Queries pass nothing but the handler to doHttpQuery. Each
 * request this API does not offer throws UnsupportedOperationException on the calling thread
 * before any network work, so its handler is never called.
 */
package com.talletia.ztelink.reserved.ahal.web60;

import android.util.Base64;

import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.talletia.ztelink.bean.device.IndicateLightBean;
import com.talletia.ztelink.reserved.ahal.base.HttpApiDevice;
import com.talletia.ztelink.reserved.ahal.bean.BatteryStateSetting;
import com.talletia.ztelink.reserved.ahal.bean.BodyLightSetting;
import com.talletia.ztelink.reserved.ahal.bean.CalibrateUnit;
import com.talletia.ztelink.reserved.ahal.bean.CommonResult;
import com.talletia.ztelink.reserved.ahal.bean.DeviceAllCapacity;
import com.talletia.ztelink.reserved.ahal.bean.LD;
import com.talletia.ztelink.reserved.ahal.bean.LoginStatus;
import com.talletia.ztelink.reserved.ahal.bean.PinPukStatus;
import com.talletia.ztelink.reserved.ahal.bean.RealTimeStatus;
import com.talletia.ztelink.reserved.ahal.bean.SignalCurrentResult;
import com.talletia.ztelink.reserved.ahal.bean.SignalDetectProcess;
import com.talletia.ztelink.reserved.ahal.bean.SignalDetectRecord;
import com.talletia.ztelink.reserved.ahal.bean.SupportSha256Status;
import com.talletia.ztelink.reserved.httptransfer.HttpHelper;
import com.talletia.ztelink.reserved.httptransfer.RespHandler;
import com.talletia.ztelink.reserved.manager.impl.DeviceManagerImplement;

import java.security.MessageDigest;

/**
 * The device API of web version 6.0. Queries are GET goform_get_cmd_process with cmd = the bean's
 * field names; commands are form POSTs to goform_set_cmd_process with a goformId (the token and AD
 * are added by AbstractHttpApiBase). Requests this app does not use are not served.
 */
public class HttpApiDeviceWeb60 extends HttpApiDevice {

    /**
     * The password as the login command carries it. PWD_SHA256_BASE64: Base64 of the password's
     * SHA-256 digest. PWD_SHA256_LD: hex SHA-256 of (hex SHA-256 of the password + LD). Any other
     * mode: the password as typed. Hex digits are upper case.
     */
    public static String encodePassword(String password, String mode, String ld) {
        // The constant is on the left of equals, so a null mode fails both checks and reaches the
        // final return.
        if (DeviceManagerImplement.PWD_SHA256_BASE64.equals(mode)) {
            // NO_WRAP keeps the output on one line: the 32-byte digest becomes 44 Base64
            // characters.
            return Base64.encodeToString(sha256(password), Base64.NO_WRAP);
        }
        if (DeviceManagerImplement.PWD_SHA256_LD.equals(mode)) {
            // The inner step gives 64 upper-case hex characters, ld is appended to them, and the
            // result is hashed and hexed again. A null ld is appended as the text "null".
            return hex(sha256(hex(sha256(password)) + ld));
        }
        // Any mode other than the two constants, including null, sends the password unchanged.
        return password;
    }

    private static byte[] sha256(String text) {
        try {
            // The text is hashed as UTF-8. Any exception is rethrown as IllegalStateException,
            // including the NullPointerException a null password causes in getBytes.
            return MessageDigest.getInstance("SHA-256").digest(text.getBytes("UTF-8"));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            // %02X writes two upper-case digits for each byte and keeps leading zeros. A Byte with
            // value -1 formats as FF, so 32 bytes always give 64 characters.
            sb.append(String.format("%02X", b));
        }
        return sb.toString();
    }

    private RequestHandle setCommand(String goformId, RequestParams params, RespHandler<CommonResult> handler) {
        // Adds to the caller's params object. Each caller in this class passes a fresh one, so no
        // goformId is added twice.
        params.add("goformId", goformId);
        return sendRequest(HttpHelper.SET_CMD, params, handler);
    }

    private RequestHandle loginCommand(String userName, String encodedPassword, RespHandler<CommonResult> handler) {
        RequestParams params = new RequestParams();
        // A null user name leaves the key out altogether, which is how login and loginLD send only
        // the password.
        if (userName != null) {
            params.add("username", userName);
        }
        params.add("password", encodedPassword);
        return setCommand("LOGIN", params, handler);
    }

    /**
     * Returns the exception instead of throwing it, so callers write "throw notServed()" and each
     * method visibly ends there.
     */
    private static UnsupportedOperationException notServed() {
        return new UnsupportedOperationException("not served by this device API");
    }

    @Override
    public RequestHandle getWebApiVersion(RespHandler<String> handler) {
        RequestParams params = new RequestParams();
        // The only query key is cmd=web_api_version, sent through GET_CMD, and the handler
        // receives a String.
        params.add("cmd", "web_api_version");
        return sendRequest(HttpHelper.GET_CMD, params, handler);
    }

    @Override
    public RequestHandle getWebuiConfigJsonText(TextHttpResponseHandler handler) {
        // Fetches a fixed path with no parameters and hands the raw text to the handler.
        return httpGetWithoutParam("/webui_config.json", handler);
    }

    @Override
    public RequestHandle logout(RespHandler<CommonResult> handler) {
        // Starts from empty params, so this method adds only the goformId.
        return setCommand("LOGOUT", new RequestParams(), handler);
    }

    /**
     * Callers pass the password first and the sha256 mode second.
     */
    @Override
    public RequestHandle login(String password, String mode, RespHandler<CommonResult> handler) {
        // ld is empty here. If mode is PWD_SHA256_LD, the second hash therefore has nothing
        // appended.
        return loginCommand(null, encodePassword(password, mode, ""), handler);
    }

    @Override
    public RequestHandle loginWithUserName(String password, String userName, String mode, RespHandler<CommonResult> handler) {
        return loginCommand(userName, encodePassword(password, mode, ""), handler);
    }

    @Override
    public RequestHandle loginLD(String password, String ld, RespHandler<CommonResult> handler) {
        // The mode is fixed to PWD_SHA256_LD, so ld always goes into the hash and the mode
        // argument of login does not apply.
        return loginCommand(null, encodePassword(password, DeviceManagerImplement.PWD_SHA256_LD, ld), handler);
    }

    @Override
    public RequestHandle loginLDWithUserName(String password, String userName, String ld, RespHandler<CommonResult> handler) {
        return loginCommand(userName, encodePassword(password, DeviceManagerImplement.PWD_SHA256_LD, ld), handler);
    }

    @Override
    public RequestHandle getLoginStatus(RespHandler<LoginStatus> handler) {
        // Only the handler is passed, so what is requested depends on doHttpQuery and the
        // handler's bean type, not on any parameter chosen here.
        return doHttpQuery(handler);
    }

    @Override
    public RequestHandle getSupportSha256Status(RespHandler<SupportSha256Status> handler) {
        return doHttpQuery(handler);
    }

    @Override
    public RequestHandle getLD(RespHandler<LD> handler) {
        return doHttpQuery(handler);
    }

    @Override
    public RequestHandle getRealTimeStatus(RespHandler<RealTimeStatus> handler) {
        return doHttpQuery(handler);
    }

    @Override
    public RequestHandle setDebugAndBuzzerMode(boolean enableDebug, boolean enableBuzzer, RespHandler<CommonResult> handler) {
        RequestParams params = new RequestParams();
        // Booleans are sent as "1" or "0".
        params.add("debug_enable", enableDebug ? "1" : "0");
        params.add("buzzer_enable", enableBuzzer ? "1" : "0");
        return setCommand("SET_DEBUG_BUZZER_MODE", params, handler);
    }

    @Override
    public void setCurrentClient(boolean useHttp) {
        // Passes the flag straight to setCurrentClientBegin.
        setCurrentClientBegin(useHttp);
    }

    @Override
    public RequestHandle getBatteryState(RespHandler<BatteryStateSetting> handler) {
        return doHttpQuery(handler);
    }

    @Override
    public RequestHandle getBodyLightSetting(RespHandler<BodyLightSetting> handler) {
        return doHttpQuery(handler);
    }

    @Override
    public RequestHandle getPinPukStatus(RespHandler<PinPukStatus> handler) {
        return doHttpQuery(handler);
    }

    @Override
    public RequestHandle getSignalQualityProcessInfo(RespHandler<SignalDetectProcess> handler) {
        return doHttpQuery(handler);
    }

    @Override
    public RequestHandle getSignalQualityRecordInfo(RespHandler<SignalDetectRecord> handler) {
        return doHttpQuery(handler);
    }

    @Override
    public RequestHandle getCurrentSignalQualityDetectResultInfo(RespHandler<SignalCurrentResult> handler) {
        return doHttpQuery(handler);
    }

    @Override
    public RequestHandle setBatteryState(boolean enabled, RespHandler<CommonResult> handler) {
        // This and every request below throw before a request is built, so no RequestHandle is
        // returned and the handler never runs.
        throw notServed();
    }

    @Override
    public RequestHandle setBodyLightSetting(boolean enbled, RespHandler<CommonResult> handler) {
        throw notServed();
    }

    @Override
    public RequestHandle setIndicateLightInfo(IndicateLightBean bean, RespHandler<CommonResult> handler) {
        throw notServed();
    }

    @Override
    public RequestHandle getIndicateLightInfo(RespHandler<IndicateLightBean> handler) {
        throw notServed();
    }

    @Override
    public RequestHandle enablePinByPinNumber(String pin, RespHandler<CommonResult> handler) {
        throw notServed();
    }

    @Override
    public RequestHandle disablePinByPinNumber(String pin, RespHandler<CommonResult> handler) {
        throw notServed();
    }

    @Override
    public RequestHandle changePinByOldPinNumber(String oldPin, String newPin, RespHandler<CommonResult> handler) {
        throw notServed();
    }

    @Override
    public RequestHandle enterPin(String pin, RespHandler<CommonResult> handler) {
        throw notServed();
    }

    @Override
    public RequestHandle enterPuk(String puk, String newPin, RespHandler<CommonResult> handler) {
        throw notServed();
    }

    @Override
    public RequestHandle getDeviceAllCapacity(RespHandler<DeviceAllCapacity> handler) {
        throw notServed();
    }

    @Override
    public RequestHandle rebootDevice(RespHandler<CommonResult> handler) {
        throw notServed();
    }

    @Override
    public RequestHandle restoreFactorySettings(RespHandler<CommonResult> handler) {
        throw notServed();
    }

    @Override
    public RequestHandle changePassword(String oldPwdEncoded, String newPwdEncoded, RespHandler<CommonResult> handler) {
        throw notServed();
    }

    @Override
    public RequestHandle startSignalQualityDetect(RespHandler<CommonResult> handler) {
        throw notServed();
    }

    @Override
    public RequestHandle cancelSignalQualityDetect(RespHandler<CommonResult> handler) {
        throw notServed();
    }

    @Override
    public RequestHandle addSignalQualityRecord(int language, long id, String moduleName, int signalWarningFlag, RespHandler<CommonResult> handler) {
        throw notServed();
    }

    @Override
    public RequestHandle deleteSignalQualityRecord(int id, RespHandler<CommonResult> handler) {
        throw notServed();
    }

    @Override
    public RequestHandle getCalibrateUnit(RespHandler<CalibrateUnit> handler) {
        throw notServed();
    }

    @Override
    public void sendLoggedHeartbeat() {
        // Even though this method returns void, it throws in the same way.
        throw notServed();
    }

    @Override
    public RequestHandle stopDevice(RespHandler<CommonResult> handler) {
        throw notServed();
    }
}
