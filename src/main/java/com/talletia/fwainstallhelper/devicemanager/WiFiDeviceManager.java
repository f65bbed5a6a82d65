/*
 * Adapts a Wi-Fi-connected gateway, reached through a vendor SDK's device, extra and hotspot
 * managers, to the app's BaseDeviceManager interface. A single lazily created instance holds the
 * SDK managers. From its constructor onward it re-initialises or tears down the device manager as
 * the backend's Wi-Fi connection flag changes. Each request wraps the caller's Callback in an
 * SdkCallback subclass that translates the SDK result, and no failure reaches the caller with the
 * SDK's integer error code. Polling data becomes a MobileNetworkInfo through one private parser
 * shared by init and getMobileNetworkInfo, which chooses between 5G, LTE carrier-aggregation and
 * plain LTE cell values.
 */
package com.talletia.fwainstallhelper.devicemanager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.talletia.fwainstallhelper.backend.AppBackend;
import com.talletia.fwainstallhelper.backend.device.ManagedDevice;
import com.talletia.fwainstallhelper.backend.device.WiFiManagedDevice;
import com.talletia.fwainstallhelper.devicemanager.deviceinfo.LightInfo;
import com.talletia.fwainstallhelper.devicemanager.deviceinfo.MobileNetworkInfo;
import com.talletia.fwainstallhelper.devicemanager.deviceinfo.SignalLevel;
import com.talletia.fwainstallhelper.devicemanager.deviceinfo.SignalStrengthInfo;
import com.talletia.fwainstallhelper.utils.DebugLogger;
import com.talletia.fwainstallhelper.utils.NetworkTypeUtils;
import com.talletia.fwainstallhelper.utils.Utils;
import com.talletia.fwainstallhelper.utils.ZLog;
import com.talletia.ztelink.SdkCallback;
import com.talletia.ztelink.bean.Result;
import com.talletia.ztelink.bean.callback.CallbackInterface;
import com.talletia.ztelink.bean.device.DeviceBasicInfo;
import com.talletia.ztelink.bean.device.DeviceExtendInfo;
import com.talletia.ztelink.bean.device.LoginResult;
import com.talletia.ztelink.bean.device.LoginStatusInfo;
import com.talletia.ztelink.bean.device.SignalResult;
import com.talletia.ztelink.bean.device.data.ModemStatusCode;
import com.talletia.ztelink.bean.extra.PollingData;
import com.talletia.ztelink.bean.hotspot.ConnectedDeviceInfo;
import com.talletia.ztelink.reserved.httptransfer.HttpHelper;
import com.talletia.ztelink.reserved.manager.DeviceManager;
import com.talletia.ztelink.reserved.manager.ExtraManager;
import com.talletia.ztelink.reserved.manager.HotSpotManager;

import java.util.List;

class WiFiDeviceManager implements BaseDeviceManager {

    /**
     * Created by the first getInstance call; nothing in this class clears it afterwards.
     */
    private static WiFiDeviceManager sInstance;

    private Context mAppContext;

    /**
     * SDK gateway manager that serves login, device info, signal detection and the debug/buzzer
     * setting; it is the manager the Wi-Fi observer deinitialises and re-initialises.
     */
    private DeviceManager mWifiGatewayDeviceManager;

    /**
     * Source of the polling data that parseMobileNetworkInfo reads.
     */
    private ExtraManager mWifiGatewayDeviceExtraManager;

    /**
     * Used only by getDeviceInfo, to list the clients attached to the gateway's hotspot.
     */
    private HotSpotManager mHotSpotManager;

    private WiFiDeviceManager(Context context) {
        // Keeps the application context rather than the one passed in, so the long-lived singleton
        // does not hold a caller's Activity; HttpHelper is initialised with the same context.
        mAppContext = context.getApplicationContext();
        HttpHelper.getInstance().init(mAppContext);
        mWifiGatewayDeviceManager = DeviceManager.getInstance();
        mWifiGatewayDeviceExtraManager = ExtraManager.getInstance();
        mHotSpotManager = HotSpotManager.getInstance();

        // Initialises the manager immediately, because the Wi-Fi observer below is only posted and
        // registers later on the main thread.
        mWifiGatewayDeviceManager.initManagerForCallback(null);

        // Tear down or re-initialise the SDK manager whenever Wi-Fi connectivity changes
        mHandler.post(() ->
                AppBackend.getInstance(mAppContext).mWifiConnected.observeForever(connected -> {
                    // observeForever must be called on the main thread, hence the post through
                    // mHandler. If the flag already holds true, LiveData delivers it to the new
                    // observer at once, and the manager is initialised again after the call above.
                    if (!connected) {
                        mWifiGatewayDeviceManager.deinitManager();
                    } else {
                        mWifiGatewayDeviceManager.initManagerForCallback(null);
                    }
                })
        );

    }

    private static final String TAG = "WiFiDeviceManager";

    /**
     * Instance field initialisers run before the constructor body whatever their position in the
     * class, so mHandler is already set when the constructor posts to it.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Only the context from the first call is used; contexts passed in later calls are ignored
     * once the instance exists.
     */
    public static WiFiDeviceManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new WiFiDeviceManager(context);
        }

        return sInstance;
    }

    @Override
    public String getType() {
        // Fixed tag that identifies this manager type to callers of getType.
        return "WIFI_MANAGER";
    }

    @Override
    public void init() {
        // Re-initialises the SDK manager before the polling request below is issued.
        mWifiGatewayDeviceManager.initManagerForCallback(null);
        LocalTransferCallback<PollingData> callback = new LocalTransferCallback<PollingData>() {
            @Override
            public void onSuccess(PollingData pollingData) {
                parseMobileNetworkInfo(pollingData);
            }

            @Override
            public void onFailure(int errorCode) {
            }
        };
        mWifiGatewayDeviceExtraManager.getPollingData(callback);
    }

    @Override
    public void connect(String mac) {

    }

    @Override
    public void release() {

    }


    @Override
    public void getDeviceInfo(Callback<ManagedDevice> callback) {
        // Filled in stages by the two nested callbacks; whatever was filled by the time a request
        // fails is still handed to the caller.
        final WiFiManagedDevice wifiManagedDevice = new WiFiManagedDevice();

        LocalTransferCallback<DeviceExtendInfo> extendInfoCallback = new LocalTransferCallback<DeviceExtendInfo>() {
            @Override
            public void onSuccess(DeviceExtendInfo deviceExtendInfo) {
                // Copies the identity fields from the SDK's extended info; the MAC address is the
                // hotspot's MAC and the IP is the LAN address.
                wifiManagedDevice.mIMEI = deviceExtendInfo.getImei();
                wifiManagedDevice.mSoftWareVersion = deviceExtendInfo.getFirmwareVersion();
                wifiManagedDevice.mMacAddress = deviceExtendInfo.getHotspotMacAddress();
                wifiManagedDevice.mSerialNumber = deviceExtendInfo.getModem_msn();
                wifiManagedDevice.mDeviceName = deviceExtendInfo.getDeviceName();
                wifiManagedDevice.mIpAddress = deviceExtendInfo.getLan_ipaddr();

                LocalTransferCallback<List<ConnectedDeviceInfo>> connectedDevicesCallback = new LocalTransferCallback<List<ConnectedDeviceInfo>>() {
                    @Override
                    public void onSuccess(List<ConnectedDeviceInfo> connectedDeviceInfos) {
                        // Only the first client's hostname is kept. With two clients attached,
                        // mConnectedDevice takes the first entry's hostname, and a null or empty
                        // list leaves it unset.
                        if (connectedDeviceInfos != null && connectedDeviceInfos.size() > 0) {
                            wifiManagedDevice.mConnectedDevice = connectedDeviceInfos.get(0).getHostname();
                        }
                        callback.onSuccess(wifiManagedDevice);
                    }

                    @Override
                    public void onFailure(int errorCode) {
                        // A failed client lookup still reports success, carrying the identity
                        // fields already copied.
                        callback.onSuccess(wifiManagedDevice);
                    }
                };
                mHotSpotManager.getCurrentlyConnectedDevicesInfo(connectedDevicesCallback);
            }

            @Override
            public void onFailure(int errorCode) {
                // A failed extended-info request yields onSuccess with a blank WiFiManagedDevice;
                // this method never calls onFailure.
                callback.onSuccess(wifiManagedDevice);
            }
        };

        // Starts the chain: extended info first, then hotspot clients inside its success path. On
        // each of the three outcomes the caller's callback fires exactly once.
        mWifiGatewayDeviceManager.getDeviceExtendInfo(extendInfoCallback);
    }

    @Override
    public void getLightInfo(final Callback<LightInfo> callback) {

    }

    @Override
    public void getMobileNetworkInfo(Callback<MobileNetworkInfo> callback) {
        LocalTransferCallback<PollingData> pollingCallback = new LocalTransferCallback<PollingData>() {
            @Override
            public void onSuccess(PollingData pollingData) {
                // Converts through the same parser that init uses.
                callback.onSuccess(parseMobileNetworkInfo(pollingData));
            }

            @Override
            public void onFailure(int errorCode) {
                // The SDK's error code is not passed on; the caller only learns that the request
                // failed.
                callback.onFailure();
            }
        };
        mWifiGatewayDeviceExtraManager.getPollingData(pollingCallback);
    }

    @Override
    public void getLoginInfo(final Callback<LoginStatusInfo> callback) {
        LocalTransferCallback<LoginStatusInfo> loginStatusCallback = new LocalTransferCallback<LoginStatusInfo>() {
            @Override
            public void onSuccess(LoginStatusInfo loginStatusInfo) {
                callback.onSuccess(loginStatusInfo);
            }

            @Override
            public void onFailure(int errorCode) {
                callback.onFailure();
            }
        };
        // Hands the SDK's LoginStatusInfo to the caller unchanged.
        mWifiGatewayDeviceManager.getLoginStatus(loginStatusCallback);
    }

    @Override
    public void getIsMultiUser(Callback<String> callback) {
        LocalTransferCallback<String> localTransferCallback = new LocalTransferCallback<String>() {
            @Override
            public void onSuccess(String s) {
                callback.onSuccess(s);
            }

            @Override
            public void onFailure(int errorCode) {
                callback.onFailure();
            }
        };
        // The SDK's string answer is passed through as is; no parsing happens here.
        mWifiGatewayDeviceManager.getIsMultiUser(localTransferCallback);
    }


    @Override
    public void login(Callback<LoginResult> callback, String password) {
        LocalTransferCallback<LoginResult> loginCallback = new LocalTransferCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                callback.onSuccess(loginResult);
            }

            @Override
            public void onFailure(int errorCode) {
                callback.onFailure();
            }
        };
        // The SDK takes the password before the callback, the reverse of this method's parameter
        // order.
        mWifiGatewayDeviceManager.login(password, loginCallback);
    }

    @Override
    public void loginWithUserName(Callback<LoginResult> callback, String password, String userName) {
        LocalTransferCallback<LoginResult> loginCallback = new LocalTransferCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                callback.onSuccess(loginResult);
            }

            @Override
            public void onFailure(int errorCode) {
                callback.onFailure();
            }
        };
        // The caller passes (password, userName) and the SDK receives them in that same order,
        // followed by the callback.
        mWifiGatewayDeviceManager.loginWithUserName(password, userName, loginCallback);
    }

    @Override
    public void logout(Callback<Boolean> callback, boolean isBackground) {
        LocalTransferCallback<Result> logoutCallback = new LocalTransferCallback<Result>() {
            @Override
            public void onSuccess(Result result) {
                // A request that completes but reports failure arrives as onSuccess(false), which
                // is distinct from onFailure, where the request itself failed.
                callback.onSuccess(result.isSuccess());
            }

            @Override
            public void onFailure(int errorCode) {
                callback.onFailure();
            }
        };

        mWifiGatewayDeviceManager.logout(logoutCallback);
    }

    @Override
    public void SendBandEnable(String bandParam, String nv, final Callback<Boolean> callback) {
    }

    @Override
    public void SendNvAndValue(String paramValue, String paramNv, final Callback<Boolean> callback) {

    }

    @Override
    public void startSignalQualityDetect(final Callback<Boolean> callback) {

        LocalTransferCallback<Result> callbackInterface = new LocalTransferCallback<Result>() {
            @Override
            public void onSuccess(Result result) {
                // As with logout, the SDK's Result is reduced to its success flag.
                callback.onSuccess(result.isSuccess());
            }

            @Override
            public void onFailure(int errorCode) {
                callback.onFailure();
            }
        };
        mWifiGatewayDeviceManager.startSignalQualityDetect(callbackInterface);
    }

    @Override
    public void cancelSignalQualityDetect(final Callback<Boolean> callback) {

        LocalTransferCallback<Result> callbackInterface = new LocalTransferCallback<Result>() {
            @Override
            public void onSuccess(Result result) {
                // Cancel uses the same Result-to-boolean translation as start.
                callback.onSuccess(result.isSuccess());
            }

            @Override
            public void onFailure(int errorCode) {
                callback.onFailure();
            }
        };
        mWifiGatewayDeviceManager.cancelSignalQualityDetect(callbackInterface);
    }

    @Override
    public void getSignalQualityProcessInfo(final Callback<Integer> callback) {
        LocalTransferCallback<SignalResult> callbackInterface = new LocalTransferCallback<SignalResult>() {
            @Override
            public void onSuccess(SignalResult signalResult) {
                // Passes the SDK's integer result straight through, with no mapping to a
                // SignalLevel.
                callback.onSuccess(signalResult.getResult());
            }

            @Override
            public void onFailure(int errorCode) {
                callback.onFailure();
            }
        };
        mWifiGatewayDeviceManager.getSignalQualityProcessInfo(callbackInterface);
    }

    @Override
    public void getCurrentSignalQualityDetectResultInfo(final Callback<SignalStrengthInfo> callback) {

        LocalTransferCallback<SignalResult> callbackInterface = new LocalTransferCallback<SignalResult>() {
            @Override
            public void onSuccess(SignalResult signalResult) {
                SignalStrengthInfo signalStrengthInfo = new SignalStrengthInfo();
                SignalLevel quality = SignalLevel.POOR;
                // Maps the SDK's integer level to SignalLevel: 0 becomes POOR, 1 MEDIUM, 2 GOOD, 3
                // EXCELLENT and 4 EXCELLENT_PLUS.
                switch (signalResult.getResult()) {
                    case 0:
                        quality = SignalLevel.POOR;
                        break;
                    case 1:
                        quality = SignalLevel.MEDIUM;
                        break;
                    case 2:
                        quality = SignalLevel.GOOD;
                        break;
                    case 3:
                        quality = SignalLevel.EXCELLENT;
                        break;
                    case 4:
                        quality = SignalLevel.EXCELLENT_PLUS;
                        break;
                    // Any value outside 0 to 4, such as -1 or 7, also reports POOR.
                    default:
                        quality = SignalLevel.POOR;
                }
                // Only mQuality is set on the returned SignalStrengthInfo.
                signalStrengthInfo.mQuality = quality;
                callback.onSuccess(signalStrengthInfo);
            }

            @Override
            public void onFailure(int errorCode) {
                callback.onFailure();
            }
        };
        mWifiGatewayDeviceManager.getCurrentSignalQualityDetectResultInfo(callbackInterface);

    }

    @Override
    public void enableCpeFeatureEnable(final String feature, boolean enable, final Callback<Boolean> callback) {
        // Uses the SDK's plain CallbackInterface rather than LocalTransferCallback, so success
        // carries an untyped Object that is ignored.
        CallbackInterface callbackInterface = new CallbackInterface() {
            @Override
            public void operateSuccess(Object o) {
                // Anything other than "buzz" is logged as debug mode.
                if ("buzz".equals(feature)) {
                    ZLog.d(TAG, "set buzz success");
                } else {
                    ZLog.d(TAG, "set debug mode success");
                }
                callback.onSuccess(true);
            }

            @Override
            public void operateFailure(int code) {
                if ("buzz".equals(feature)) {
                    ZLog.e(TAG, "set buzz Failure");
                } else {
                    ZLog.e(TAG, "set debug mode Failure");
                }
                callback.onFailure();
            }
        };
        // The buzzer sounds only in debug mode; a debug-mode change leaves the buzzer off.
        boolean buzz = "buzz".equals(feature);
        // Worked cases: ("buzz", true) sends (true, true); ("buzz", false) sends (true, false);
        // any other feature with true sends (true, false); any other feature with false sends
        // (false, false).
        mWifiGatewayDeviceManager.setDebugAndBuzzerMode(buzz || enable, buzz && enable, callbackInterface);
    }

    public void setCurrentClient(boolean useHttp) {
        // Forwards the transport choice to the SDK manager; the HTTP and HTTPS info methods below
        // each query one transport explicitly.
        mWifiGatewayDeviceManager.setCurrentClient(useHttp);
    }


    public void getDeviceInfoHttp(final Callback<ManagedDevice> callback) {
        LocalTransferCallback<DeviceBasicInfo> deviceInfoCallback = new LocalTransferCallback<DeviceBasicInfo>() {
            @Override
            public void onSuccess(DeviceBasicInfo deviceBasicInfo) {
                // On success the caller receives null instead of a device, so only the success or
                // failure signal carries information.
                callback.onSuccess(null);
            }

            @Override
            public void onFailure(int errorCode) {
                callback.onFailure();
            }
        };
        // Same request shape as getDeviceInfoHttps, differing only in the SDK call that selects
        // HTTP.
        mWifiGatewayDeviceManager.getDeviceExtendInfoHttp(deviceInfoCallback);
    }


    public void getDeviceInfoHttps(final Callback<ManagedDevice> callback) {
        LocalTransferCallback<DeviceBasicInfo> deviceInfoCallback = new LocalTransferCallback<DeviceBasicInfo>() {
            @Override
            public void onSuccess(DeviceBasicInfo deviceBasicInfo) {
                callback.onSuccess(null);
            }

            @Override
            public void onFailure(int errorCode) {
                callback.onFailure();
            }
        };
        // HTTPS counterpart of getDeviceInfoHttp.
        mWifiGatewayDeviceManager.getDeviceExtendInfoHttps(deviceInfoCallback);
    }

    private MobileNetworkInfo parseMobileNetworkInfo(PollingData pollingData){
        MobileNetworkInfo mobileNetworkInfo = new MobileNetworkInfo();
        PollingData.Ppp pppinfo = pollingData.getPppInfo();
        // The general network type is taken from the PPP block; the signal block supplies the cell
        // values further down.
        mobileNetworkInfo.mMobileNetworkType = pppinfo.getNetworkType();
        String spn_b1_flag = pppinfo.getSpn_b1_flag();
        String spn_name_data = pppinfo.getSpn_name_data();
        String spn_b2_flag = pppinfo.getSpn_b2_flag();
        String networkProvider = pppinfo.getNetworkProvider();
        boolean isroam = pppinfo.isRoam();
        // The displayed provider is resolved by Utils from the two SPN flags, the SPN name, the
        // raw provider string and the roaming state together.
        mobileNetworkInfo.mNetworkProvider = Utils.getNetWorkProvider(spn_b1_flag, spn_name_data, spn_b2_flag, networkProvider, isroam);
        // Holds whether the modem reports the SIM as undetected or destroyed; the next line
        // inverts it.
        mobileNetworkInfo.mSimCardReady = pollingData.getDeviceInfo().getModemState() == ModemStatusCode.modem_sim_undetected||pollingData.getDeviceInfo().getModemState() == ModemStatusCode.modem_sim_destroy;
        // After inversion the SIM counts as ready for every other modem state, including states
        // that are neither of the two.
        mobileNetworkInfo.mSimCardReady = !mobileNetworkInfo.mSimCardReady;
        // Network readiness comes only from the PPP signal value: 0 or a negative value gives
        // false, and 1 or more gives true.
        mobileNetworkInfo.mMobileNetworkReady = pppinfo.getSignal() > 0;
        mobileNetworkInfo.mAPN = pppinfo.getApn();
        PollingData.SignalInfo signalInfo = pollingData.getSignalInfo();
        mobileNetworkInfo.mSignal_quality = signalInfo.getSignal_quality();

        // On 5G use the NR values; on LTE with carrier aggregation use the secondary cell
        boolean is5G = NetworkTypeUtils.is5GNetwork(pppinfo.getNetworkType());
        boolean is_lte_ca = signalInfo.is_lte_ca();
        Log.d(TAG," is5G=" + is5G +", isLteCa=" + is_lte_ca);
        // Unlike band and PCI below, the channel ignores carrier aggregation: it is the NR channel
        // on 5G and the WAN active channel otherwise.
        mobileNetworkInfo.mEarfcn = (is5G)? signalInfo.getNr5g_action_channel():signalInfo.getWan_active_channel();
        // Example: on LTE with carrier aggregation the band is the secondary cell's band; on LTE
        // without aggregation it is the WAN active band; on 5G it is the NR band.
        mobileNetworkInfo.mBand = (is5G) ? signalInfo.getNr5g_action_band(): ((is_lte_ca) ?signalInfo.getLte_ca_scell_band(): signalInfo.getWan_active_band());
        mobileNetworkInfo.mPci = (is5G) ? signalInfo.getNr5g_pci(): ((is_lte_ca) ? signalInfo.getLte_ca_scell_pci(): signalInfo.getLte_pci());
        // The per-technology fields below are filled whatever the current network type, so callers
        // can show LTE and 5G values side by side.
        mobileNetworkInfo.mRsrp_lte = signalInfo.getLte_rsrp();
        mobileNetworkInfo.mRsrp_5g = signalInfo.getZ5g_rsrp();
        mobileNetworkInfo.mSinr_lte = signalInfo.getLte_snr();
        mobileNetworkInfo.mSinr_5g = signalInfo.getZ5g_SINR();
        mobileNetworkInfo.mlteEarfcn = signalInfo.getWan_active_channel();
        mobileNetworkInfo.mLteBand = signalInfo.getWan_active_band();
        mobileNetworkInfo.m5gEarfcn = signalInfo.getNr5g_action_channel();
        // This LTE PCI depends only on the aggregation flag, so on 5G with aggregation reported it
        // still holds the secondary cell's PCI.
        mobileNetworkInfo.mltePci = is_lte_ca ? signalInfo.getLte_ca_scell_pci():signalInfo.getLte_pci();
        mobileNetworkInfo.m5gPci = signalInfo.getNr5g_pci();
        mobileNetworkInfo.mlteCellId = signalInfo.getCell_id();
        DebugLogger.d(TAG,"mobileNetworkInfo = " + mobileNetworkInfo);
        return mobileNetworkInfo;

    }

    /**
     * Adds nothing to SdkCallback; it gives this class one named base type, and every use
     * overrides onSuccess and onFailure(int).
     */
    public abstract static class LocalTransferCallback<T> extends SdkCallback<T> {
    }


}
