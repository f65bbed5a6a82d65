/*
 * Declares the device management operations: login and logout, PIN and PUK handling, battery and
 * light settings, reboot and factory reset, and signal-quality detection. It also supplies a
 * lazily created singleton whose concrete type is HttpApiDeviceWeb60. Most methods are abstract.
 * The extended and basic device-info queries are implemented here with the doHttpQuery helpers,
 * which take the fields to request from the bean type of the handler. The handler must therefore
 * be an anonymous subclass that names that bean.
 */
package com.talletia.ztelink.reserved.ahal.base;

import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.TextHttpResponseHandler;
import com.talletia.ztelink.bean.device.IndicateLightBean;
import com.talletia.ztelink.reserved.ahal.bean.BasicDeviceInfo;
import com.talletia.ztelink.reserved.ahal.bean.BatteryStateSetting;
import com.talletia.ztelink.reserved.ahal.bean.BodyLightSetting;
import com.talletia.ztelink.reserved.ahal.bean.CalibrateUnit;
import com.talletia.ztelink.reserved.ahal.bean.CommonResult;
import com.talletia.ztelink.reserved.ahal.bean.DeviceAllCapacity;
import com.talletia.ztelink.reserved.ahal.bean.ExtendDeviceInfo;
import com.talletia.ztelink.reserved.ahal.bean.LD;
import com.talletia.ztelink.reserved.ahal.bean.LoginStatus;
import com.talletia.ztelink.reserved.ahal.bean.PinPukStatus;
import com.talletia.ztelink.reserved.ahal.bean.RealTimeStatus;
import com.talletia.ztelink.reserved.ahal.bean.SignalCurrentResult;
import com.talletia.ztelink.reserved.ahal.bean.SignalDetectProcess;
import com.talletia.ztelink.reserved.ahal.bean.SignalDetectRecord;
import com.talletia.ztelink.reserved.ahal.bean.SupportSha256Status;
import com.talletia.ztelink.reserved.ahal.web60.HttpApiDeviceWeb60;
import com.talletia.ztelink.reserved.httptransfer.RespHandler;

public abstract class HttpApiDevice extends AbstractHttpApiBase {

	/**
	 * Typed as the concrete subclass and created on the first getInstance call; it is never
	 * replaced afterwards.
	 */
	private static HttpApiDeviceWeb60 _instance;

	/**
	 * Synchronized, so concurrent first calls create only one instance; every later call returns
	 * that same object.
	 */
	public static synchronized HttpApiDevice getInstance() {
		if (_instance == null) {
				_instance = new HttpApiDeviceWeb60();
		}
		return _instance;
	}

	/**
	 * Protected, so outside callers obtain the object through getInstance instead of constructing
	 * it.
	 */
	protected HttpApiDevice() {

	}
	 // ------------------------------ Query Device Info ---------------------------------
	 public abstract RequestHandle getWebApiVersion(final RespHandler<String> handler);

	 /**
	  * Takes a TextHttpResponseHandler rather than a RespHandler, so the body arrives as raw text.
	  * The reflective doHttpQuery path, which needs a typed RespHandler, cannot serve it.
	  */
	 public abstract RequestHandle getWebuiConfigJsonText(final TextHttpResponseHandler handler);

	 public abstract RequestHandle logout(final RespHandler<CommonResult> handler);

	 /**
	  * The login variants all report through CommonResult. The ...WithUserName forms take a
	  * username in addition to the password and the mode or LD.
	  */
	 public abstract RequestHandle login(String password, String mode, final RespHandler<CommonResult> handler);
	 
	 
	 
	 public abstract RequestHandle loginWithUserName(String password,String userName, String mode, final RespHandler<CommonResult> handler);


	 /**
	  * Same as login except that an ld string replaces mode.
	  */
	 public abstract RequestHandle loginLD(String password,  String ld,
	 final RespHandler<CommonResult> handler);
	 
	 public abstract RequestHandle loginLDWithUserName(String password,String userName,String ld,
             final RespHandler<CommonResult> handler);

	 public abstract RequestHandle getLoginStatus(final RespHandler<LoginStatus> handler);

	 public abstract RequestHandle getBatteryState(final RespHandler<BatteryStateSetting> handler);

	 // Set battery switch
	 public abstract RequestHandle setBatteryState(boolean enabled, final RespHandler<CommonResult> handler);

	 // 获取呼吸灯配置信息
	 public abstract RequestHandle getBodyLightSetting(final RespHandler<BodyLightSetting> handler);

	 // 打开或关闭呼吸灯
	 public abstract RequestHandle setBodyLightSetting(boolean enbled, final RespHandler<CommonResult> handler);

	 /**
	  * Takes the same IndicateLightBean that getIndicateLightInfo reports.
	  */
	 public abstract RequestHandle setIndicateLightInfo(IndicateLightBean bean,
	 final RespHandler<CommonResult> handler);

	 public abstract RequestHandle getIndicateLightInfo(final RespHandler<IndicateLightBean> handler);


	 public abstract RequestHandle enablePinByPinNumber(String pin, final RespHandler<CommonResult> handler);

	 public abstract RequestHandle disablePinByPinNumber(String pin, final RespHandler<CommonResult> handler);

	 /**
	  * Both the old and the new PIN go in one request.
	  */
	 public abstract RequestHandle changePinByOldPinNumber(String oldPin, String newPin,
	 final RespHandler<CommonResult> handler);

	 public abstract RequestHandle enterPin(String pin, final RespHandler<CommonResult> handler);

	 /**
	  * A PUK entry also carries the new PIN to set, so both are supplied together.
	  */
	 public abstract RequestHandle enterPuk(String puk, String newPin, final RespHandler<CommonResult> handler);

	 public abstract RequestHandle getPinPukStatus(final RespHandler<PinPukStatus> handler);

	 public abstract RequestHandle getDeviceAllCapacity(final RespHandler<DeviceAllCapacity> handler);

	 /**
	  * The handler must be a subclass that fixes ExtendDeviceInfo, e.g. new
	  * RespHandler<ExtendDeviceInfo>() {...}, because doHttpQuery reads that type argument to
	  * build cmd.
	  */
	 public RequestHandle getExtendDeviceInfo(final RespHandler<ExtendDeviceInfo> handler){

		 return doHttpQuery(handler);
	 }
	 
	 /**
	  * Same query, sent through the HTTP path, which bypasses the token step in sendRequest.
	  */
	 public RequestHandle getExtendDeviceInfoHttp(final RespHandler<ExtendDeviceInfo> handler){

		 return doHttpQueryHttp(handler);
	 }

	 /**
	  * Same query, sent through the HTTPS path.
	  */
	 public RequestHandle getExtendDeviceInfoHttps(final RespHandler<ExtendDeviceInfo> handler){

		 return doHttpQueryHttps(handler);
	 }
	 // ------------------------------ Query Device Info End -----------------------------

	 public RequestHandle getBasicDeviceInfo(final RespHandler<BasicDeviceInfo> handler) {
	 // Same reflective query, with the fields taken from BasicDeviceInfo.
	 return doHttpQuery(handler);
	 }

	 // 重启设备
	 public abstract RequestHandle rebootDevice(final RespHandler<CommonResult> handler);

	 // 恢复出厂设置
	 public abstract RequestHandle restoreFactorySettings(final RespHandler<CommonResult> handler);

	 // 变更密码
	 public abstract RequestHandle changePassword(String oldPwdEncoded, String newPwdEncoded,
	 final RespHandler<CommonResult> handler);

	 /**
	  * Both flags travel in one request, so changing one requires passing the current value of the
	  * other.
	  */
	 public abstract RequestHandle setDebugAndBuzzerMode(boolean enableDebug, boolean enableBuzzer,
	 final RespHandler<CommonResult> handler);

	 // 开始信号质量检测
	 public abstract RequestHandle startSignalQualityDetect(final RespHandler<CommonResult> handler);

	 // 取消信号质量检测
	 public abstract RequestHandle cancelSignalQualityDetect(final RespHandler<CommonResult> handler);

	 // 查询信号质量检测进度
	 public abstract RequestHandle getSignalQualityProcessInfo(final RespHandler<SignalDetectProcess> handler);

	 // 添加信号质量检测记录
	 public abstract RequestHandle addSignalQualityRecord(int language, long id, String moduleName,
	 int signalWarningFlag, RespHandler<CommonResult> handler);

	 // 删除信号质量检测记录
	 public abstract RequestHandle deleteSignalQualityRecord(int id, final RespHandler<CommonResult> handler);

	 /**
	  * Reads the stored detection records; addSignalQualityRecord and deleteSignalQualityRecord
	  * change the same set by id.
	  */
	 public abstract RequestHandle getSignalQualityRecordInfo(final RespHandler<SignalDetectRecord> handler);

	 public abstract RequestHandle getCalibrateUnit(final RespHandler<CalibrateUnit> handler);

	 public abstract RequestHandle getRealTimeStatus(final RespHandler<RealTimeStatus> handler);

	 public abstract RequestHandle getCurrentSignalQualityDetectResultInfo(final RespHandler<SignalCurrentResult> handler);

	 /**
	  * Takes no handler and returns nothing, so callers get neither a result nor a handle to
	  * cancel.
	  */
	 public abstract void sendLoggedHeartbeat();

	
	 /**
	  * Takes the same useHttp flag that setCurrentClientBegin in the base class forwards to
	  * HttpHelper.
	  */
	 public abstract void setCurrentClient(boolean useHttp);
	
	 // 登录web类型是否支持SHA256
	 public abstract RequestHandle  getSupportSha256Status(final RespHandler<SupportSha256Status> handler);

	 public abstract RequestHandle getLD(final RespHandler<LD> handler);
	
	 // 退出网络并关机
	 public abstract RequestHandle stopDevice(final RespHandler<CommonResult> handler);

}
