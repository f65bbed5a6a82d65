/*
 * Adapts device-service requests to an HTTP layer: each operation wraps the caller's
 * CallbackInterface in a RespHandler, sends the request through the HttpApiDevice singleton and,
 * on success, turns the raw response bean into a public result object before reporting it.
 * Initialisation fetches the web API version and a JSON web configuration into static state, and
 * isInited is true only once both have reached INITED. The login methods read that configuration
 * to choose how the password is sent, sometimes making a preliminary request first. After each SIM
 * PIN/PUK operation the SIM status is read again, so the caller gets the SIM state together with
 * whether the operation succeeded.
 */
package com.talletia.ztelink.reserved.manager.impl;

import android.text.TextUtils;

import com.loopj.android.http.TextHttpResponseHandler;
import com.talletia.ztelink.SdkCallback;
import com.talletia.ztelink.bean.Result;
import com.talletia.ztelink.bean.callback.CallbackInterface;
import com.talletia.ztelink.bean.device.DeviceBasicInfo;
import com.talletia.ztelink.bean.device.DeviceExtendInfo;
import com.talletia.ztelink.bean.device.IndicateLightBean;
import com.talletia.ztelink.bean.device.LoginResult;
import com.talletia.ztelink.bean.device.LoginStatusInfo;
import com.talletia.ztelink.bean.device.SignalRecordInfo;
import com.talletia.ztelink.bean.device.SignalResult;
import com.talletia.ztelink.bean.device.SimCardStatus;
import com.talletia.ztelink.bean.device.data.CheckDeviceInput;
import com.talletia.ztelink.reserved.ahal.base.HttpApiDevice;
import com.talletia.ztelink.reserved.ahal.bean.BasicDeviceInfo;
import com.talletia.ztelink.reserved.ahal.bean.BatteryStateSetting;
import com.talletia.ztelink.reserved.ahal.bean.BodyLightSetting;
import com.talletia.ztelink.reserved.ahal.bean.CommonResult;
import com.talletia.ztelink.reserved.ahal.bean.DeviceAllCapacity;
import com.talletia.ztelink.reserved.ahal.bean.ExtendDeviceInfo;
import com.talletia.ztelink.reserved.ahal.bean.LD;
import com.talletia.ztelink.reserved.ahal.bean.LoginStatus;
import com.talletia.ztelink.reserved.ahal.bean.PinPukStatus;
import com.talletia.ztelink.reserved.ahal.bean.SignalCurrentResult;
import com.talletia.ztelink.reserved.ahal.bean.SignalDetectProcess;
import com.talletia.ztelink.reserved.ahal.bean.SignalDetectRecord;
import com.talletia.ztelink.reserved.ahal.bean.SupportSha256Status;
import com.talletia.ztelink.reserved.httptransfer.RespHandler;
import com.talletia.ztelink.reserved.manager.BaseManager;
import com.talletia.ztelink.reserved.manager.interfaces.DeviceManagerInterface;
import com.talletia.ztelink.reserved.utils.SDKLog;

import org.apache.http.Header;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * This Class manage [Device] Service, include login, simCard and so on
 */

public class DeviceManagerImplement implements DeviceManagerInterface {
    /**
     * The login methods compare the configuration value against these two strings to pick a login
     * branch.
     */
    public static final String PWD_SHA256_BASE64 = "1";
    public static final String PWD_SHA256_LD = "2";

    public static String WEB_ATTR_IF_SUPPORT_SHA256 = "web_attr_if_support_sha256";
    /**
     * Used when the configuration has no value for the key or has not loaded yet, so login then
     * takes the PWD_SHA256_LD branch.
     */
    private static final String DEFAULT_WEB_CONFIG_VALUE = PWD_SHA256_LD;


    /**
     * Static state shared by every user of the class. The setters write the init states, and an
     * initialisation can start only while its state is NOT_INITED or INIT_FAILURE.
     */
    private static BaseManager.InitState _webVersionInitState = BaseManager.InitState.NOT_INITED;
    private static BaseManager.InitState _webConfigInitState = BaseManager.InitState.NOT_INITED;
    /**
     * Stays empty until the version request succeeds. A later success overwrites it.
     */
    private static String _webApiVersion = "";
    /**
     * Holds the parsed web configuration. It stays null until the first successful parse, and
     * getWebConfigValue returns empty strings while it is null.
     */
    private static JSONObject _jsonObject = null;

    // single instance
    private static DeviceManagerImplement instance = null;

    /**
     * Lazily creates the single instance. The method is synchronized so that concurrent first
     * calls build only one object.
     */
    public static synchronized DeviceManagerImplement getInstance() {
        if (instance == null) {
            instance = new DeviceManagerImplement();
        }
        return instance;
    }

    /**
     * Starts both initial fetches without waiting for either. The callback is tied only to the
     * version fetch; the configuration fetch reports through its init state, which isInited reads.
     * A repeated call while a fetch is INITING or INITED does not send that fetch's request again.
     */
    public void initManagerForCallback(SdkCallback<Result> callback) {
        SDKLog.d("DeviceManager", "initManagerForCallback!!");
        doGetWebApiVersion(callback);
        doGetWebConfig();
    }

    /**
     * Only resets the two states, so the next initManagerForCallback fetches again. _webApiVersion
     * and _jsonObject keep their old values until the new responses replace them.
     */
    public void deinitManager() {
        setWebVersionInitState(BaseManager.InitState.NOT_INITED);
        setWebConfigInitState(BaseManager.InitState.NOT_INITED);
    }

    /**
     * Synchronized on the instance while writing static fields. The getter-style reads in
     * doGetWebApiVersion, doGetWebConfig and isInited are not synchronized.
     */
    private synchronized void setWebVersionInitState(BaseManager.InitState state) {
        _webVersionInitState = state;
    }

    private synchronized void setWebConfigInitState(BaseManager.InitState state) {
        _webConfigInitState = state;
    }


    /**
     * Maps manufacturer, model name and product type from the raw bean into the public
     * DeviceBasicInfo. Failures are left to RespHandler, which receives the callback.
     */
    @Override
    public void getDeviceBasicInfo(final CallbackInterface callback) {
        RespHandler<BasicDeviceInfo> respHandler = new RespHandler<BasicDeviceInfo>(callback) {
            @Override
            public void onSuccess(BasicDeviceInfo result) {
                DeviceBasicInfo deviceBasicInfo = new DeviceBasicInfo()
                        .setDeviceManufacturer(result.getManufacturer())
                        .setDeviceName(result.getModel_name())
                        .setProductType(result.getProduct_type());
                callback.operateSuccess(deviceBasicInfo);
            }
        };
        HttpApiDevice.getInstance().getBasicDeviceInfo(respHandler);
    }

    /**
     * 获取设备扩展信息
     */
    @Override
    public void getDeviceExtendInfo(final CallbackInterface callback) {
        // The chained setters copy ten fields one by one, and the bean's model name becomes the
        // public device name.
        RespHandler<ExtendDeviceInfo> respHandler = new RespHandler<ExtendDeviceInfo>(callback) {
            @Override
            public void onSuccess(ExtendDeviceInfo result) {
                DeviceExtendInfo deviceExtendInfo = new DeviceExtendInfo()
                        .setFirmwareVersion(result.getWa_version())
                        .setHardwareVersion(result.getHardware_version())
                        .setMsisdn(result.getMsisdn())
                        .setImei(result.getImei())
                        .setDeviceName(result.getModel_name())
                        .setLan_ipaddr(result.getLan_ipaddr())
                        .setModem_msn(result.getModem_msn())
                        .setSimImsi(result.getSim_imsi())
                        .setHotspotMacAddress(result.getHotSpotMacAddress())
                        .setHotspotWebUIVersion(result.getWebUiVersion());
                callback.operateSuccess(deviceExtendInfo);
            }
        };
        HttpApiDevice.getInstance().getExtendDeviceInfo(respHandler);
    }

    /**
     * Sends the request through the HTTPS variant but discards the body and reports success with a
     * null payload, so the caller learns only whether the request succeeded.
     */
    @Override
    public void getDeviceExtendInfoHttps(final CallbackInterface callback) {
        RespHandler<ExtendDeviceInfo> respHandler = new RespHandler<ExtendDeviceInfo>(callback) {
            @Override
            public void onSuccess(ExtendDeviceInfo result) {

                callback.operateSuccess(null);
            }
        };
        HttpApiDevice.getInstance().getExtendDeviceInfoHttps(respHandler);
    }

    /**
     * Answers at once from the cached configuration without a request. The value is the key's
     * text, or an empty string if the configuration is not loaded or lacks the key.
     */
    @Override
    public void getIsMultiUser(final CallbackInterface callback) {
        callback.operateSuccess(getWebConfigValue("IS_SUPPORT_MULIT_USER"));
    }

    /**
     * The input check comes first, so an invalid password fails at once with -14 and no request is
     * sent. The branch then depends on the cached config value: "1" logs in directly with
     * PWD_SHA256_BASE64; an empty value becomes the default "2", which first calls getLD; any
     * other value, such as "0", first asks the device for its SHA-256 support status.
     */
    @Override
    public void loginWithUserName(final String password, final String userName, final CallbackInterface callback) {
        if (!CheckDeviceInput.isLoginPasswordValid(password)) {
            callback.operateFailure(-14);
            return;
        }
        // One handler serves every branch below. It turns the integer from CommonResult into a
        // LoginResult, so each branch ends in the same success report.
        final RespHandler<CommonResult> respHandler = new RespHandler<CommonResult>(callback) {
            @Override
            public void onSuccess(CommonResult result) {
                LoginResult loginResult = new LoginResult(result.getIntValue());
                callback.operateSuccess(loginResult);
            }
        };
        String sha256Type = getWebConfigValue("WEB_ATTR_IF_SUPPORT_SHA256");
        if (TextUtils.isEmpty(sha256Type)) {
            sha256Type = DEFAULT_WEB_CONFIG_VALUE;
        }
        SDKLog.d("DeviceManager", "loginWithUserName sha256 type: " + sha256Type);
        if (PWD_SHA256_BASE64.equals(sha256Type)) {
            HttpApiDevice.getInstance().loginWithUserName(password, userName, PWD_SHA256_BASE64, respHandler);
        } else if (PWD_SHA256_LD.equals(sha256Type)) {
            // On success the value from result.getLD() goes into loginLDWithUserName. If the getLD
            // request fails, the user still gets a login attempt: a plain loginWithUserName with
            // an empty type argument.
            RespHandler<LD> ldRespHandler = new RespHandler<LD>(callback) {
                @Override
                public void onSuccess(LD result) {
                    if (result != null) {
                        result.getLD();
                    }
                    HttpApiDevice.getInstance().loginLDWithUserName(password, userName, result.getLD(), respHandler);
                }

                @Override
                public void onFailure(int errorCode) {
                    HttpApiDevice.getInstance().loginWithUserName(password, userName, "", respHandler);
                }
            };
            HttpApiDevice.getInstance().getLD(ldRespHandler);
        } else {
            // Reached for any config value other than the two constants. The login uses the
            // device's own web_attr_if_support_sha256 value, and an empty type argument when the
            // status is null or its request fails.
            RespHandler<SupportSha256Status> supportSha256RespHandler = new RespHandler<SupportSha256Status>(callback) {
                @Override
                public void onSuccess(SupportSha256Status result) {

                    if (result != null) {
                        HttpApiDevice.getInstance().loginWithUserName(password, userName, result.getWeb_attr_if_support_sha256(), respHandler);
                    } else {
                        HttpApiDevice.getInstance().loginWithUserName(password, userName, "", respHandler);
                    }
                }

                @Override
                public void onFailure(int errorCode) {
                    HttpApiDevice.getInstance().loginWithUserName(password, userName, "", respHandler);
                }
            };
            HttpApiDevice.getInstance().getSupportSha256Status(supportSha256RespHandler);
        }
    }

    /**
     * Same as the HTTPS variant, but it calls the HTTP endpoint. It also reports a null payload on
     * success.
     */
    @Override
    public void getDeviceExtendInfoHttp(final CallbackInterface callback) {
        RespHandler<ExtendDeviceInfo> respHandler = new RespHandler<ExtendDeviceInfo>(callback) {
            @Override
            public void onSuccess(ExtendDeviceInfo result) {
                callback.operateSuccess(null);
            }
        };
        HttpApiDevice.getInstance().getExtendDeviceInfoHttp(respHandler);
    }

    /**
     * Forwards the flag to HttpApiDevice. Which client later requests use is decided there.
     */
    public void setCurrentClient(boolean useHttp) {
        HttpApiDevice.getInstance().setCurrentClient(useHttp);
    }

    /**
     * 设备恢复出厂设置
     */
    @Override
    public void restoreFactorySettings() {
        // Built with the no-argument RespHandler and an empty onSuccess, so nobody is notified of
        // the outcome of the factory reset.
        RespHandler<CommonResult> respHandler = new RespHandler<CommonResult>() {
            @Override
            public void onSuccess(CommonResult result) {
            }
        };
        HttpApiDevice.getInstance().restoreFactorySettings(respHandler);
    }


    /**
     * 设备重启
     */
    @Override
    public void rebootDevice() {
        // Like restoreFactorySettings, the reboot is fire-and-forget and no callback reports its
        // result.
        RespHandler<CommonResult> resphandler = new RespHandler<CommonResult>() {

            @Override
            public void onSuccess(CommonResult result) {
            }
        };
        HttpApiDevice.getInstance().rebootDevice(resphandler);
    }

    /**
     * 设备关机
     */
    @Override
    public void shutDown(final CallbackInterface callback) {
        // Calls stopDevice, and wraps the device's success flag in a Result.
        RespHandler<CommonResult> respHandler = new RespHandler<CommonResult>(callback) {
            @Override
            public void onSuccess(CommonResult result) {
                callback.operateSuccess(new Result(result.isSuccess()));
            }
        };
        HttpApiDevice.getInstance().stopDevice(respHandler);
    }

    /**
     * 登录
     */
    @Override
    public void login(String password, final CallbackInterface callback) {

        // Keep this in step with loginWithUserName: both use the same validation, the same -14
        // failure and the same three-way sha256 branch selection, and differ only in the
        // HttpApiDevice methods they call and in the user name.
        if (!CheckDeviceInput.isLoginPasswordValid(password)) {
            callback.operateFailure(-14);
            return;
        }

        final RespHandler<CommonResult> respHandler = new RespHandler<CommonResult>(callback) {
            @Override
            public void onSuccess(CommonResult result) {
                LoginResult loginResult = new LoginResult(result.getIntValue());
                callback.operateSuccess(loginResult);
            }
        };


        String sha256Type = getWebConfigValue("WEB_ATTR_IF_SUPPORT_SHA256");
        if (TextUtils.isEmpty(sha256Type)) {
            sha256Type = DEFAULT_WEB_CONFIG_VALUE;
        }
        SDKLog.d("DeviceManager", "sha256 type: " + sha256Type);
        if (PWD_SHA256_BASE64.equals(sha256Type)) {
            HttpApiDevice.getInstance().login(password, PWD_SHA256_BASE64, respHandler);
        } else if (PWD_SHA256_LD.equals(sha256Type)) {
            // If getLD fails, the login falls back to a plain login with an empty type argument
            // instead of failing the caller.
            RespHandler<LD> ldRespHandler = new RespHandler<LD>(callback) {
                @Override
                public void onSuccess(final LD result) {
                    if (result != null) {
                        result.getLD();
                    }
                    HttpApiDevice.getInstance().loginLD(password, result.getLD(), respHandler);
                }

                @Override
                public void onFailure(int errorCode) {
                    HttpApiDevice.getInstance().login(password, "", respHandler);
                }
            };
            HttpApiDevice.getInstance().getLD(ldRespHandler);
        } else {
            // The device-reported web_attr_if_support_sha256 value is passed as the login type. A
            // null status or a failed status request falls back to an empty type.
            RespHandler<SupportSha256Status> supportSha256RespHandler = new RespHandler<SupportSha256Status>(callback) {
                @Override
                public void onSuccess(SupportSha256Status result) {

                    if (result != null) {
                        HttpApiDevice.getInstance().login(password, result.getWeb_attr_if_support_sha256(), respHandler);
                    } else {
                        HttpApiDevice.getInstance().login(password, "", respHandler);
                    }

                }

                @Override
                public void onFailure(int errorCode) {

                    HttpApiDevice.getInstance().login(password, "", respHandler);
                }
            };
            HttpApiDevice.getInstance().getSupportSha256Status(supportSha256RespHandler);
        }
    }

    /**
     * 登出
     */
    @Override
    public void logout(final CallbackInterface callback) {
        RespHandler<CommonResult> respHandler = new RespHandler<CommonResult>(callback) {
            @Override
            public void onSuccess(CommonResult result) {
                callback.operateSuccess(new Result(result.isSuccess()));
            }
        };
        HttpApiDevice.getInstance().logout(respHandler);
    }

    /**
     * 获取当前登录状态
     */
    @Override
    public void getLoginStatus(final CallbackInterface callback) {
        // The left login times come from psw_fail_num_str and the left locked time from
        // login_lock_time.
        RespHandler<LoginStatus> respHandler = new RespHandler<LoginStatus>(callback) {
            @Override
            public void onSuccess(LoginStatus result) {
                LoginStatusInfo loginStatusInfo = new LoginStatusInfo()
                        .setLoginfo(result.getLoginfo())
                        .setLeftLockedTime(result.getLogin_lock_time())
                        .setLeftLoginTimes(result.getPsw_fail_num_str());
                callback.operateSuccess(loginStatusInfo);
            }
        };
        HttpApiDevice.getInstance().getLoginStatus(respHandler);
    }

    /**
     * 修改登录密码
     */
    @Override
    public void modifyLoginPassword(String oldPassword, String newPassword, final CallbackInterface callback) {

        // Rejects with -14 when either password fails validation or both are equal, before any
        // request is sent.
        if (!CheckDeviceInput.isLoginPasswordValid(oldPassword)
                || !CheckDeviceInput.isLoginPasswordValid(newPassword)
                || oldPassword.equals(newPassword)) {
            callback.operateFailure(-14);
            return;
        }
        RespHandler<CommonResult> respHandler = new RespHandler<CommonResult>(callback) {
            @Override
            public void onSuccess(CommonResult result) {
                callback.operateSuccess(new Result(result.isSuccess()));
            }
        };
        // HttpApiDevice.changePassword takes the new password first and the old one second, the
        // reverse of this method's parameters.
        HttpApiDevice.getInstance().changePassword(newPassword, oldPassword, respHandler);
    }

    /**
     * 获取SIM卡当前状态
     */
    @Override
    public void getSimCardStatus(final CallbackInterface callback) {
        RespHandler<PinPukStatus> respHandler = new RespHandler<PinPukStatus>(callback) {
            @Override
            public void onSuccess(PinPukStatus result) {
                // Only pin_status 1 means PIN protection is on; any other value maps to false.
                SimCardStatus simCardStatus = new SimCardStatus()
                        .setLeftInputPinTimes(result.getPinnumber())
                        .setLeftInputPukTimes(result.getPuknumber())
                        .setPinProtectedEnabled(result.getPin_status() == 1)
                        .setStatus(result.getModem_main_state());
                callback.operateSuccess(simCardStatus);
            }
        };
        readSimCardStatus(respHandler);
    }

    /**
     * 启用、取消pin密码保护
     *
     * @param pin    pin密码
     * @param enable 是否启用pin密码保护
     */
    @Override
    public void enablePin(String pin, boolean enable, final CallbackInterface callback) {
        checkSimCardBusy(callback);
        // An invalid PIN fails with -14 before any request, whatever the enable flag.
        if (!CheckDeviceInput.isPinValid(pin)) {
            callback.operateFailure(-14);
            return;
        }
        RespHandler<CommonResult> respHandler = new RespHandler<CommonResult>(callback) {
            @Override
            public void onSuccess(CommonResult result) {
                // The PIN response is not reported directly. getSimCardEndStatus reads the SIM
                // status again and reports a SimCardStatus carrying this success flag.
                getSimCardEndStatus(result.isSuccess(), callback);
            }
        };
        if (enable) {
            HttpApiDevice.getInstance().enablePinByPinNumber(pin, respHandler);
        } else {
            HttpApiDevice.getInstance().disablePinByPinNumber(pin, respHandler);
        }
    }

    /**
     * 修改PIN码
     */
    @Override
    public void modifyPin(String oldPin, String newPin, final CallbackInterface callback) {
        // checkSimCardBusy always returns false, so this early return is never taken.
        if (checkSimCardBusy(callback)) {
            return;
        }
        // TextUtils.equals also treats two null PINs as equal, so that pair is rejected here as
        // well.
        if (!CheckDeviceInput.isPinValid(oldPin)
                || !CheckDeviceInput.isPinValid(newPin)
                || TextUtils.equals(oldPin, newPin)) {
            callback.operateFailure(-14);
            return;
        }
        RespHandler<CommonResult> respHandler = new RespHandler<CommonResult>(callback) {
            @Override
            public void onSuccess(CommonResult result) {
                getSimCardEndStatus(result.isSuccess(), callback);
            }
        };
        HttpApiDevice.getInstance().changePinByOldPinNumber(oldPin, newPin, respHandler);
    }

    /**
     * 解锁PIN
     */
    @Override
    public void unlockPin(String pin, final CallbackInterface callback) {
        if (checkSimCardBusy(callback)) {
            return;
        }
        if (!CheckDeviceInput.isPinValid(pin)) {
            callback.operateFailure(-14);
            return;
        }
        RespHandler<CommonResult> respHandler = new RespHandler<CommonResult>(callback) {
            @Override
            public void onSuccess(CommonResult result) {
                getSimCardEndStatus(result.isSuccess(), callback);
            }
        };
        // The outcome is reported through a fresh SIM status read, as in the other PIN operations.
        HttpApiDevice.getInstance().enterPin(pin, respHandler);

    }

    /**
     * 解锁PUK
     */
    @Override
    public void unlockPuk(String puk, String newPin, final CallbackInterface callback) {
        if (checkSimCardBusy(callback)) {
            return;
        }
        // Both the PUK and the replacement PIN must pass their validators, otherwise -14 is
        // returned with no request.
        if (!CheckDeviceInput.isPukValid(puk)
                || !CheckDeviceInput.isPinValid(newPin)) {
            callback.operateFailure(-14);
            return;
        }
        RespHandler<CommonResult> respHandler = new RespHandler<CommonResult>(callback) {
            @Override
            public void onSuccess(CommonResult result) {
                getSimCardEndStatus(result.isSuccess(), callback);
            }
        };
        HttpApiDevice.getInstance().enterPuk(puk, newPin, respHandler);
    }

    /**
     * 启动信号质量测量
     */
    @Override
    public void startSignalQualityDetect(final CallbackInterface callback) {
        // The start request is reported only as a success flag. Progress and results come from
        // getSignalQualityProcessInfo and getCurrentSignalQualityDetectResultInfo.
        RespHandler<CommonResult> respHandler = new RespHandler<CommonResult>(callback) {
            @Override
            public void onSuccess(CommonResult result) {
                callback.operateSuccess(new Result(result.isSuccess()));

            }
        };
        HttpApiDevice.getInstance().startSignalQualityDetect(respHandler);
    }

    /**
     * 停止信号质量测量
     */
    @Override
    public void cancelSignalQualityDetect(final CallbackInterface callback) {
        RespHandler<CommonResult> respHandler = new RespHandler<CommonResult>(callback) {
            @Override
            public void onSuccess(CommonResult result) {
                callback.operateSuccess(new Result(result.isSuccess()));
            }
        };
        HttpApiDevice.getInstance().cancelSignalQualityDetect(respHandler);
    }

    /**
     * 保存信号测速记录记录
     */
    @Override
    public void addSignalQualityRecord(int net_access_mode, long speed_time, String band, int quality, final CallbackInterface callback) {
        RespHandler<CommonResult> respHandler = new RespHandler<CommonResult>(callback) {
            @Override
            public void onSuccess(CommonResult result) {
                callback.operateSuccess(new Result(result.isSuccess()));
            }
        };
        // The arguments go to HttpApiDevice unchanged; this method checks none of them.
        HttpApiDevice.getInstance().addSignalQualityRecord(net_access_mode, speed_time, band, quality, respHandler);
    }

    /**
     * 删除网速测试记录
     */
    @Override
    public void deleteSignalQualityRecord(int id, final CallbackInterface callback) {
        RespHandler<CommonResult> respHandler = new RespHandler<CommonResult>(callback) {
            @Override
            public void onSuccess(CommonResult result) {
                callback.operateSuccess(new Result(result.isSuccess()));
            }
        };
        HttpApiDevice.getInstance().deleteSignalQualityRecord(id, respHandler);
    }

    /**
     * 获取历史记录信息
     */
    @Override
    public void getSignalQualityRecordInfo(final CallbackInterface callback) {
        RespHandler<SignalDetectRecord> respHandler = new RespHandler<SignalDetectRecord>(callback) {
            @Override
            public void onSuccess(SignalDetectRecord result) {
                // Wraps the bean's detect record in SignalRecordInfo.
                SignalRecordInfo signalRecordInfo = new SignalRecordInfo(result.getDetectRecord());
                callback.operateSuccess(signalRecordInfo);

            }
        };

        HttpApiDevice.getInstance().getSignalQualityRecordInfo(respHandler);
    }

    /**
     * 获取网速测试状态和结果
     */
    @Override
    public void getSignalQualityProcessInfo(final CallbackInterface callback) {
        RespHandler<SignalDetectProcess> respHandler = new RespHandler<SignalDetectProcess>(callback) {
            @Override
            public void onSuccess(SignalDetectProcess result) {
                // Progress is wrapped in the same SignalResult type as the final quality below, so
                // a caller tells them apart only by which method it called.
                SignalResult signalResult = new SignalResult(result.getSignal_detect_progress());
                callback.operateSuccess(signalResult);
            }

            // Forwards the error code straight to the callback.
            @Override
            public void onFailure(int errCode) {
                callback.operateFailure(errCode);
            }
        };
        HttpApiDevice.getInstance().getSignalQualityProcessInfo(respHandler);
    }

    /**
     * 获取网速测试结果
     */
    @Override
    public void getCurrentSignalQualityDetectResultInfo(final CallbackInterface callback) {
        RespHandler<SignalCurrentResult> respHandler = new RespHandler<SignalCurrentResult>(callback) {
            @Override
            public void onSuccess(SignalCurrentResult result) {
                // Wraps signal_detect_quality, not progress, in SignalResult.
                SignalResult signalResult = new SignalResult(result.getSignal_detect_quality());
                callback.operateSuccess(signalResult);

            }
        };
        HttpApiDevice.getInstance().getCurrentSignalQualityDetectResultInfo(respHandler);
    }

    /**
     * 获取灯光
     */
    @Override
    public void getBodyLightSetting(final CallbackInterface callback) {
        RespHandler<BodyLightSetting> respHandler = new RespHandler<BodyLightSetting>(callback) {
            @Override
            public void onSuccess(BodyLightSetting result) {
                // Reports a plain Boolean rather than a Result: true only when circle_led_light is
                // 1.
                boolean lightSetting = false;
                if (result.getCircle_led_light() == 1) {
                    lightSetting = true;
                }
                callback.operateSuccess(lightSetting);
            }
        };
        HttpApiDevice.getInstance().getBodyLightSetting(respHandler);
    }

    /**
     * 设置灯光
     */
    @Override
    public void setBodyLightSetting(boolean bodyLightSet, final CallbackInterface callback) {
        RespHandler<CommonResult> respHandler = new RespHandler<CommonResult>(callback) {
            @Override
            public void onSuccess(CommonResult result) {
                // Reports Result(true) for any successful response, without reading
                // result.isSuccess().
                callback.operateSuccess(new Result(true));
            }
        };
        HttpApiDevice.getInstance().setBodyLightSetting(bodyLightSet, respHandler);
    }

    @Override
    public void getBatteryEnableState(final CallbackInterface callback) {
        RespHandler<BatteryStateSetting> respHandler = new RespHandler<BatteryStateSetting>(callback) {
            @Override
            public void onSuccess(BatteryStateSetting result) {
                // Only battery_enable equal to 1 gives true; every other value gives false.
                boolean batteryState = false;
                if (result.getBattery_enable() == 1) {
                    batteryState = true;
                }
                callback.operateSuccess(batteryState);
            }
        };
        HttpApiDevice.getInstance().getBatteryState(respHandler);
    }

    @Override
    public void setBatteryEnableState(boolean btyEnable, final CallbackInterface callback) {
        RespHandler<CommonResult> respHandler = new RespHandler<CommonResult>(callback) {
            @Override
            public void onSuccess(CommonResult result) {
                // As with the light setting, success is reported as Result(true) without checking
                // the response's own flag.
                callback.operateSuccess(new Result(true));
            }
        };
        HttpApiDevice.getInstance().setBatteryState(btyEnable, respHandler);
    }

    /**
     * 查询结束之后，通过回掉告知
     */
    public void getSimCardEndStatus(final boolean isOperateSuccess, final CallbackInterface callback) {
        // Each time RespHandler calls doNext, this method calls itself and issues another status
        // read. The reads repeat until onSuccess or onFailure is reached, and this code sets no
        // limit on them.
        RespHandler<PinPukStatus> receiveHandler = new RespHandler<PinPukStatus>(callback) {
            @Override
            public void doNext(Object data) {
                getSimCardEndStatus(isOperateSuccess, callback);
            }

            @Override
            public void onSuccess(PinPukStatus result) {
                // Passes on the flag from the original PIN/PUK operation, so the final report
                // shows both the operation's outcome and the current SIM state.
                checkSimCardStatus(isOperateSuccess, result, callback);
            }

            @Override
            public void onFailure(int errorCode) {
                super.onFailure(errorCode);
            }
        };
        readSimCardStatus(receiveHandler);
    }

    /**
     * Uses the same field mapping as getSimCardStatus, with the operation result added.
     */
    private void checkSimCardStatus(boolean isOperateSuccess, PinPukStatus result, CallbackInterface callback) {
        SimCardStatus simCardStatus = new SimCardStatus()
                .setLeftInputPinTimes(result.getPinnumber())
                .setLeftInputPukTimes(result.getPuknumber())
                .setPinProtectedEnabled(result.getPin_status() == 1)
                .setStatus(result.getModem_main_state())
                .setOperateSuccess(isOperateSuccess);
        callback.operateSuccess(simCardStatus);
    }

    /**
     * Always returns false, so any caller that checks it continues with its operation.
     */
    public boolean checkSimCardBusy(final CallbackInterface callback) {
        // if sim card  is busy , return "true"
        return false;
    }

    /**
     * The only path used for reading SIM status. Both direct queries and post-operation checks go
     * through getPinPukStatus.
     */
    private void readSimCardStatus(RespHandler<PinPukStatus> respHandler) {
        HttpApiDevice.getInstance().getPinPukStatus(respHandler);
    }

    public static String getWebApiVersion() {
        return _webApiVersion;
    }

    /**
     * Example: with config {"IS_SUPPORT_MULIT_USER":"1"}, the key returns "1". A numeric value
     * such as 2 is returned as "2" because org.json's getString converts it. A missing config, a
     * missing key or any exception gives an empty string, so callers cannot tell these cases
     * apart.
     */
    public static String getWebConfigValue(String key) {
        SDKLog.d("DeviceManager", "_jsonObject empty : " + (_jsonObject == null));
        try {
            if (_jsonObject != null && _jsonObject.has(key)) {
                if (_jsonObject.getString(key) != null) {
                    return _jsonObject.getString(key);
                }
                return "";
            }

            return "";
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Skips the request while INITING or INITED, and then never calls the callback. NOT_INITED and
     * INIT_FAILURE both allow a new attempt.
     */
    private void doGetWebApiVersion(final SdkCallback<Result> callback) {
        if (_webVersionInitState == BaseManager.InitState.INITED
                || _webVersionInitState == BaseManager.InitState.INITING) {
            return;
        }
        // Marked INITING before the request is sent, so a second call made before the response
        // arrives is ignored.
        setWebVersionInitState(BaseManager.InitState.INITING);

        // 获取 Web API 版本号
        RespHandler<String> respHandler = new RespHandler<String>() {
            @Override
            public void onSuccess(String result) {
                // The callback runs before _webApiVersion is assigned, so getWebApiVersion called
                // inside the callback still returns the previous value.
                if (callback != null) {
                    callback.onSuccess(new Result(true));
                }
                _webApiVersion = result;
                setWebVersionInitState(BaseManager.InitState.INITED);
                SDKLog.v("sdk_test", "SDK:doGetWebApiVersion:onSuccess" + result);
            }

            @Override
            public void onFailure(int errorCode) {
                // Failure is also reported through onSuccess, with Result(false). Callers must
                // inspect the Result rather than wait for a failure callback.
                if (callback != null) {
                    callback.onSuccess(new Result(false));
                }
                SDKLog.v("sdk_test", "SDK:doGetWebApiVersion:onFailure");
                setWebVersionInitState(BaseManager.InitState.INIT_FAILURE);
            }
        };

        HttpApiDevice.getInstance().getWebApiVersion(respHandler);
    }

    /**
     * Uses the same guard as the version fetch, but no callback is involved. The outcome shows
     * only in the init state and in _jsonObject.
     */
    private void doGetWebConfig() {
        if (_webConfigInitState == BaseManager.InitState.INITED
                || _webConfigInitState == BaseManager.InitState.INITING) {
            return;
        }
        setWebConfigInitState(BaseManager.InitState.INITING);

        WebConfigHttpResponseHandler webConfigHandler = new WebConfigHttpResponseHandler();
        HttpApiDevice.getInstance().getWebuiConfigJsonText(webConfigHandler);
    }

    /**
     * Receives the raw configuration text through loopj's TextHttpResponseHandler, so the JSON
     * parsing is done here rather than by RespHandler.
     */
    private class WebConfigHttpResponseHandler extends TextHttpResponseHandler {

        @Override
        public void onFailure(int statusCode, Header[] headers,
                              String responseString, Throwable throwable) {
            SDKLog.d("DeviceManager", "SDK:doGetWebConfig:onFailure");
            // On an HTTP failure _jsonObject keeps whatever it held before, and getWebConfigValue
            // goes on serving those values.
            setWebConfigInitState(BaseManager.InitState.INIT_FAILURE);
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers,
                              String responseString) {
            SDKLog.d("DeviceManager", "SDK:doGetWebConfig:onSuccess");

            try {
                JSONTokener webConfigToken = new JSONTokener(responseString);
                // nextValue parses the first JSON value in the text. A body whose top level is an
                // array or a bare value makes the cast throw, and the catch below then marks
                // INIT_FAILURE.
                _jsonObject = (JSONObject) webConfigToken.nextValue();
                // Set only after _jsonObject is assigned, so isInited never reports true before
                // the configuration can be read.
                setWebConfigInitState(BaseManager.InitState.INITED);
                SDKLog.d("DeviceManager", "INITED");
            } catch (Exception e) {
                setWebConfigInitState(BaseManager.InitState.INIT_FAILURE);
                SDKLog.d("DeviceManager", "onFailure");
                e.printStackTrace();
            }
        }
    }

    @Override
    public void getDeviceCapacity(final CallbackInterface callback) {
        RespHandler<DeviceAllCapacity> respHandler = new RespHandler<DeviceAllCapacity>(callback) {
            @Override
            public void onSuccess(DeviceAllCapacity result) {
                // The bean's own toDeviceCapacity does the conversion to the public type.
                callback.operateSuccess(result.toDeviceCapacity());
            }
        };
        HttpApiDevice.getInstance().getDeviceAllCapacity(respHandler);
    }

    /**
     * True only when both fetches have reached INITED. If either is still INITING, has failed, or
     * was reset by deinitManager, the result is false.
     */
    public static boolean isInited() {
        if (_webVersionInitState == BaseManager.InitState.INITED && _webConfigInitState == BaseManager.InitState.INITED) {
            return true;
        }
        return false;
    }

    @Override
    public void getIndicateLightInfo(CallbackInterface callback) {
        // Passes the response bean to the callback unchanged, without mapping it to another type.
        // The onFailure override only delegates to RespHandler.
        RespHandler<IndicateLightBean> respHandler = new RespHandler<IndicateLightBean>(callback) {
            @Override
            public void onSuccess(IndicateLightBean result) {
                callback.operateSuccess(result);
            }

            @Override
            public void onFailure(int errCode) {
                super.onFailure(errCode);
            }
        };
        HttpApiDevice.getInstance().getIndicateLightInfo(respHandler);
    }

    @Override
    public void setIndicateLightInfo(IndicateLightBean bean, CallbackInterface callback) {
        RespHandler<CommonResult> respHandler = new RespHandler<CommonResult>(callback) {
            @Override
            public void onSuccess(CommonResult result) {
                // Unlike the body light and battery setters, this reports the device's own success
                // flag.
                callback.operateSuccess(new Result(result.isSuccess()));
            }

            @Override
            public void onFailure(int errCode) {
                super.onFailure(errCode);
            }
        };
        HttpApiDevice.getInstance().setIndicateLightInfo(bean, respHandler);
    }

    /**
     * Both flags go in a single request, so each call sets debug mode and buzzer mode together.
     */
    @Override
    public void setDebugAndBuzzerMode(boolean enableDebug, boolean enableBuzzer, CallbackInterface callback) {
        RespHandler<CommonResult> respHandler = new RespHandler<CommonResult>(callback) {
            @Override
            public void onSuccess(CommonResult result) {
                callback.operateSuccess(new Result(result.isSuccess()));
            }

            @Override
            public void onFailure(int errCode) {
                super.onFailure(errCode);
            }
        };
        HttpApiDevice.getInstance().setDebugAndBuzzerMode(enableDebug, enableBuzzer, respHandler);
    }
}
