/*
 * Central app state holder: a lazily created singleton that publishes Wi-Fi, Bluetooth, account,
 * device, network, signal and light state as LiveData for the UI to observe. Work is sent as
 * messages to a Handler on the main looper, so refreshes, Wi-Fi changes and probe checks run one
 * at a time on the main thread, where LiveData.setValue is allowed. A refresh queries the device
 * manager helper and writes each answer back into the shared LiveData objects. When the device
 * type is WIFI_MANAGER, a Wi-Fi change first re-runs the http/https probe. An optional timer posts
 * a refresh every 1.5 s, and the exit paths call a device feature setting, log out and, when
 * quitting, stop the timer and end the process.
 */
package com.talletia.fwainstallhelper.backend;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.talletia.fwainstallhelper.backend.account.AccountInfo;
import com.talletia.fwainstallhelper.backend.device.ManagedDevice;
import com.talletia.fwainstallhelper.backend.device.ManagedDevicesInfo;
import com.talletia.fwainstallhelper.devicemanager.BaseDeviceManager;
import com.talletia.fwainstallhelper.devicemanager.DeviceManagerHelper;
import com.talletia.fwainstallhelper.devicemanager.deviceinfo.LightInfo;
import com.talletia.fwainstallhelper.devicemanager.deviceinfo.MobileNetworkInfo;
import com.talletia.fwainstallhelper.devicemanager.deviceinfo.SignalStrengthInfo;
import com.talletia.fwainstallhelper.utils.SoundPoolManager;
import com.talletia.fwainstallhelper.utils.ZLog;
import com.talletia.ztelink.bean.device.LoginStatusInfo;
import com.talletia.ztelink.reserved.utils.WifiManagerUtil;

import java.util.TimerTask;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class AppBackend {
    private static final String TAG = "AppBackend";
    //cycle for data fresh (ms)
    private static final long AUTO_DATA_REFRESH_CYCLE = 1500;

    /**
     * Preference keys under which initAppLocalData persists the three guide and policy flags
     * below.
     */
    private static final String KEY_PRIVACY_POLICY_READ = "privacy_policy_read";
    private static final String KEY_APP_GUIDE_DONE = "app_guide_done";
    private static final String KEY_SIGNAL_DETECTION_GUIDE_SHOW = "signal_detection_guide_show";

    /**
     * Values of mHttpTypeSettingStatus: 0 means no probe has succeeded since the last reset, 1
     * that http answered, and 2 that https answered while the status was still 0.
     */
    public static final int NO_INFO_LOADING_DONE = 0;
    public static final int HTTP_SETTING_DONE = 1;
    public static final int HTTPS_SETTING_DONE = 2;

    /**
     * Per-probe outcomes: http and https use separate ranges (0 to 2 and 3 to 5), and each state
     * field is compared only with its own constants.
     */
    private static final int HTTP_STATE_DEFAULT = 0;
    private static final int HTTP_STATE_SUCC = 1;
    private static final int HTTP_STATE_FAIL = 2;

    private static final int HTTPS_STATE_DEFAULT = 3;
    private static final int HTTPS_STATE_SUCC = 4;
    private static final int HTTPS_STATE_FAIL = 5;

    public MutableLiveData<Boolean> mWifiConnected = new MutableLiveData<>();
    public MutableLiveData<Boolean> mPrivacyPolicyRead = new MutableLiveData<>();
    public MutableLiveData<Boolean> mAppGuideDone = new MutableLiveData<>();
    public MutableLiveData<Boolean> mSignalDetectionGuideShow = new MutableLiveData<>();

    public MutableLiveData<AccountInfo> mAccountInfo = new MutableLiveData<>();
    public MutableLiveData<ManagedDevicesInfo> mManagedDevicesInfo = new MutableLiveData<>();
    public MutableLiveData<MobileNetworkInfo> mMobileNetworkInfo = new MutableLiveData<>();
    public MutableLiveData<SignalStrengthInfo> mSignalStrengthInfo = new MutableLiveData<>();
    public MutableLiveData<LightInfo> mLight = new MutableLiveData<>();
    /**
     * Starts true and turns false at the first http or https probe answer, whether it is a success
     * or a failure.
     */
    public MutableLiveData<Boolean> mCheckingGateWay = new MutableLiveData<>();

    /**
     * Set from the device's multi-user answer; it is false on failure or on any answer other than
     * the exact string "true".
     */
    public MutableLiveData<Boolean> mIsMultiUser = new MutableLiveData<>();

    public MutableLiveData<Boolean> mBluetoothOn = new MutableLiveData<>();

    /**
     * Holds one of the three *_DONE values above; checkDeviceConnectType sends probes only while
     * it is NO_INFO_LOADING_DONE.
     */
    public MutableLiveData<Integer> mHttpTypeSettingStatus = new MutableLiveData<>();

    private Context mAppContext;
    private AppWifiManager mAppWifiManager;
    private AppBluetoothManager mAppBluetoothManager;
    private DeviceManagerHelper mDeviceManagerHelper;
    private AppLocalStorage mAppLocalStorage;
    private static AppBackend sInstance;

    private Handler mHandler;
    /**
     * Single-thread scheduler shared by the sound pool init and the refresh timer;
     * stopRefreshDataOnTimer shuts it down and clears it, and startRefreshDataOnTimer then builds
     * a new one.
     */
    private ScheduledExecutorService mExecutor;
    /**
     * Handle of the running refresh timer task, or null when the timer is stopped.
     */
    private ScheduledFuture<?> mTask;

    /**
     * Outcomes of the current probe round, written by the probe callbacks so that each callback
     * can see how the other probe finished.
     */
    int mHttpState = HTTP_STATE_DEFAULT;
    int mHttpsState = HTTPS_STATE_DEFAULT;

    /**
     * Handler on the main looper that serialises backend work: messages are handled one at a time,
     * in the order they were posted, on the main thread.
     */
    private class EventHandler extends Handler {

        private static final int MSG_REFRESH_DATA = 1;
        private static final int MSG_WIFI_CONNECTED_STATE_CHANGE = 2;
        private static final int MSG_SWITCH_CURRENT_MANAGED_DEVICE = 3;
        private static final int MSG_CHECK_DEVICE_CONNECT_TYPE = 4;
        private static final int MSG_CHECK_IS_MULTI_USER_TYPE = 5;

        public EventHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_REFRESH_DATA:
                    handleRefreshData();
                    break;
                case MSG_WIFI_CONNECTED_STATE_CHANGE:
                    // The Boolean is unboxed into a boolean parameter, so the posted value must be
                    // non-null.
                    handleWifiConnectedStateChange((Boolean) msg.obj);
                    break;
                case MSG_CHECK_DEVICE_CONNECT_TYPE:
                    checkDeviceConnectType();
                    break;
                case MSG_CHECK_IS_MULTI_USER_TYPE:
                    checkIsMultiUserType();
                default:
                    break;
            }
        }
    }

    private AppBackend(Context context) {
        mAppContext = context.getApplicationContext();
        // The handler must exist before initWifiManager runs, because the Wi-Fi observer posts its
        // messages through it.
        mHandler = new EventHandler(Looper.getMainLooper());
        // It must be non-null because checkDeviceConnectType unboxes it.
        mHttpTypeSettingStatus.setValue(NO_INFO_LOADING_DONE);
        mDeviceManagerHelper = DeviceManagerHelper.getInstance(mAppContext);
        mAppLocalStorage = AppLocalStorage.getInstance(mAppContext);

        // Creates the executor and queues the sound pool init on it, so the init runs off the
        // calling thread.
        initSoundPoolManager();

        // Process network changed
        initWifiManager();

        // Bluetooth manager initialization
        initBluetoothManager();

        // Local data initialization
        initAppLocalData();

        // Clear All
        mAccountInfo.setValue(new AccountInfo());
        mCheckingGateWay.setValue(true);
        // This object and mAccountInfo are read and mutated in place by the refresh callbacks, so
        // both must be non-null before the first refresh message is handled.
        mManagedDevicesInfo.setValue(new ManagedDevicesInfo());
        mMobileNetworkInfo.setValue(new MobileNetworkInfo());
        mSignalStrengthInfo.setValue(new SignalStrengthInfo());
        mLight.setValue(new LightInfo());
        mIsMultiUser.setValue(false);

        // Fresh all manager Data
        refreshData();
    }

    private void initBluetoothManager() {
        // The Bluetooth manager is handed mBluetoothOn and keeps it updated; the observer here
        // only logs the changes.
        mAppBluetoothManager = AppBluetoothManager.getInstance(mAppContext, mBluetoothOn);
        mBluetoothOn.observeForever(bluetoothOn -> ZLog.d(TAG, "Bluetooth on : " + bluetoothOn));
    }

    private void initSoundPoolManager(){
        if (mExecutor == null) {
            mExecutor = Executors.newSingleThreadScheduledExecutor();
        }
        // A zero delay runs the init as soon as the executor thread is free.
        mExecutor.schedule(() -> SoundPoolManager.getInstance(mAppContext).init(), 0, TimeUnit.SECONDS);
    }

    /**
     * Schedules a new task only when none exists or the last one was cancelled or has finished, so
     * repeated calls do not stack timers. The first run is immediate, and each later run starts
     * 1500 ms after the previous one ends.
     */
    public void startRefreshDataOnTimer() {
        ZLog.d(TAG, "startRefreshDataOnTimer");
        if (mExecutor == null) {
            mExecutor = Executors.newSingleThreadScheduledExecutor();
        }
        //start refresh task
        if (mTask == null || mTask.isCancelled() || mTask.isDone()) {
            mTask = mExecutor.scheduleWithFixedDelay(new TimerTask() {
                @Override
                public void run() {
                    refreshData();
                }
            }, 0, AUTO_DATA_REFRESH_CYCLE, TimeUnit.MILLISECONDS);
        }
    }

    /**
     * cancel(true) interrupts a run in progress. Shutting down the executor also ends its use for
     * the sound pool, so a later start creates a fresh executor.
     */
    public void stopRefreshDataOnTimer() {
        ZLog.d(TAG, "stopRefreshDataOnTimer");
        if (mTask != null) {
            mTask.cancel(true);
            mTask = null;
        }
        //clear executor
        if (mExecutor != null) {
            mExecutor.shutdown();
            mExecutor = null;
        }
    }

    /**
     * The first call creates the instance from the context's application context; later calls
     * ignore the argument and return that same instance.
     */
    public static AppBackend getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new AppBackend(context);
        }
        return sInstance;
    }

    private void initWifiManager() {
        mAppWifiManager = AppWifiManager.getInstance(mAppContext, mWifiConnected);
        // Each Wi-Fi state change is forwarded as a message, so it is handled in order with the
        // queued refreshes.
        mWifiConnected.observeForever(connected -> {
            ZLog.d(TAG, "wifi connected : " + connected);
            Message msg = mHandler.obtainMessage(EventHandler.MSG_WIFI_CONNECTED_STATE_CHANGE);
            msg.obj = connected;
            mHandler.sendMessage(msg);
        });
    }

    /**
     * Only posts a message, so any thread can call it, the timer thread included; the real work
     * runs later in handleRefreshData on the main thread.
     */
    public void refreshData() {
        mHandler.sendEmptyMessage(EventHandler.MSG_REFRESH_DATA);
    }

    /**
     * Sends four independent queries without waiting for their answers. Each callback updates only
     * its own LiveData, so the answers may arrive in any order.
     */
    private void handleRefreshData() {
        // For the WIFI_MANAGER type, the multi-user check is queued behind this refresh.
        if ("WIFI_MANAGER".equals(getCurrentDeviceType())) {
            mHandler.sendEmptyMessage(EventHandler.MSG_CHECK_IS_MULTI_USER_TYPE);
        }
        // Get current managed device info
        mDeviceManagerHelper.getDeviceInfo(new BaseDeviceManager.Callback<ManagedDevice>() {
            @Override
            public void onSuccess(ManagedDevice managedDevice) {
                // Mutates the shared instance and sets it again so that observers are notified; a
                // failure clears the current device instead.
                ManagedDevicesInfo info = mManagedDevicesInfo.getValue();
                info.mCurrentManagedDevice = managedDevice;
                mManagedDevicesInfo.setValue(info);
            }

            @Override
            public void onFailure() {
                ManagedDevicesInfo info = mManagedDevicesInfo.getValue();
                info.mCurrentManagedDevice = null;
                mManagedDevicesInfo.setValue(info);
            }
        });

        // Get Login status info
        mDeviceManagerHelper.getDeviceLoginInfo(new BaseDeviceManager.Callback<LoginStatusInfo>() {
            @Override
            public void onSuccess(LoginStatusInfo loginStatusInfo) {
                ZLog.d(TAG, "getDeviceLoginInfo succ--"+loginStatusInfo.getLoginfo());
                AccountInfo info = mAccountInfo.getValue();
                // Only the exact string "ok" counts as logged in; the attempts left and the lock
                // time are copied as reported.
                info.mLocalLogined = "ok".equals(loginStatusInfo.getLoginfo());
                info.mLocalLoginLeftAttempts = loginStatusInfo.getLeftLoginTimes();
                info.mLocalLoginLockTime = loginStatusInfo.getLeftLockedTime();
                mAccountInfo.setValue(info);
            }

            @Override
            public void onFailure() {
                ZLog.d(TAG, "getDeviceLoginInfo onFailure");
                AccountInfo info = mAccountInfo.getValue();
                // On failure only the logged-in flag is cleared; the attempts and lock time keep
                // their last values.
                info.mLocalLogined = false;
                mAccountInfo.setValue(info);
            }
        });

        // Get mobile network info
        mDeviceManagerHelper.getMobileNetworkInfo(new BaseDeviceManager.Callback<MobileNetworkInfo>() {
            @Override
            public void onSuccess(MobileNetworkInfo mobileNetworkInfo) {
                // A failure leaves the previous network info in place.
                mMobileNetworkInfo.setValue(mobileNetworkInfo);
            }

            @Override
            public void onFailure() {

            }
        });

        // Light info follows the same rule: it is replaced on success and kept on failure.
        mDeviceManagerHelper.getLightInfo(new BaseDeviceManager.Callback<LightInfo>() {
            @Override
            public void onSuccess(LightInfo lightInfo) {
                ZLog.d(TAG,lightInfo.toString());
                mLight.setValue(lightInfo);
            }

            @Override
            public void onFailure() {

            }
        });
    }

    /**
     * Resets the status to 0 so that the queued probe round actually runs. Its message is posted
     * before the refresh, so the check is handled first.
     */
    private void handleWifiConnectedStateChange(boolean wifiConnected) {
        if ("WIFI_MANAGER".equals(getCurrentDeviceType())) {
            mHttpTypeSettingStatus.setValue(NO_INFO_LOADING_DONE);
            mHandler.sendEmptyMessage(EventHandler.MSG_CHECK_DEVICE_CONNECT_TYPE);
        }
        mHandler.sendEmptyMessage(EventHandler.MSG_REFRESH_DATA);


    }

    private void initAppLocalData() {
        // Stored values are loaded before the observers are added. observeForever then delivers
        // the current value at once, so each loaded value or its default (true, false, true) is
        // written back, and every later setValue is persisted.
        mPrivacyPolicyRead.setValue(mAppLocalStorage.getBoolean(KEY_PRIVACY_POLICY_READ, true));
        mPrivacyPolicyRead.observeForever(read ->
                mAppLocalStorage.putBoolean(KEY_PRIVACY_POLICY_READ, read));
        mAppGuideDone.setValue(mAppLocalStorage.getBoolean(KEY_APP_GUIDE_DONE, false));
        mAppGuideDone.observeForever(done ->
                mAppLocalStorage.putBoolean(KEY_APP_GUIDE_DONE, done));
        mSignalDetectionGuideShow.setValue(mAppLocalStorage.getBoolean(KEY_SIGNAL_DETECTION_GUIDE_SHOW,
                true));
        mSignalDetectionGuideShow.observeForever(show ->
                mAppLocalStorage.putBoolean(KEY_SIGNAL_DETECTION_GUIDE_SHOW, show));
    }

    public String getWifiSSID() {
        return mAppWifiManager.getWifiApSSID();
    }

    /**
     * The returned type name "WIFI_MANAGER" is what enables the probe and multi-user paths in this
     * class.
     */
    public String getCurrentDeviceType() {
        return mDeviceManagerHelper.getCurrentDeviceManagerType();
    }

    /**
     * Logs out through the helper and passes quite along; whether the logout succeeds or fails,
     * the app exits when quite is true.
     */
    private void disconnect(final boolean quite) {
        mDeviceManagerHelper.logout(new BaseDeviceManager.Callback<Boolean>() {
            @Override
            public void onSuccess(Boolean finishing) {
                if (quite) {
                    exitApp();
                }
            }

            @Override
            public void onFailure() {
                if (quite) {
                    exitApp();
                }
            }
        }, quite);
    }

    /**
     * Stops playback and calls enableCpeFeatureEnable with "debug" and false; on either outcome it
     * then logs out and exits the app.
     */
    public void exitDetector() {
        SoundPoolManager.getInstance(mAppContext).stopPlay();
        mDeviceManagerHelper.enableCpeFeatureEnable(new BaseDeviceManager.Callback<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                disconnect(true);
            }

            @Override
            public void onFailure() {
                disconnect(true);
            }
        }, "debug", false);
    }

    /**
     * Runs the same sequence as exitDetector but neither stops the sound nor exits; the logout
     * follows the feature call on success or failure.
     */
    public void disconnectCurrentDevice() {
        mDeviceManagerHelper.enableCpeFeatureEnable(new BaseDeviceManager.Callback<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                disconnect(false);
            }

            @Override
            public void onFailure() {
                disconnect(false);
            }
        }, "debug", false);
    }

    /**
     * Stops the timer and its executor and releases the sound pool before System.exit ends the
     * process.
     */
    private void exitApp() {
        stopRefreshDataOnTimer();
        SoundPoolManager.getInstance(mAppContext).release();
        System.exit(0);
    }

    /**
     * Releases the sound pool when the instance is finalized.
     */
    @Override
    protected void finalize() throws Throwable {
        SoundPoolManager.getInstance(mAppContext).release();
        super.finalize();
    }

    /**
     * Asks the device whether the user has a multi-device setup.
     */
    private void checkIsMultiUserType() {
        mDeviceManagerHelper.getIsMultiUser(new BaseDeviceManager.Callback<String>() {
            @Override
            public void onSuccess(String result) {
                // The emptiness check guards against null; only the exact text "true" gives true,
                // so "TRUE" or "1" give false.
                if (!TextUtils.isEmpty(result) && result.equals("true")) {
                    mIsMultiUser.setValue(true);
                } else {
                    mIsMultiUser.setValue(false);
                }
            }

            @Override
            public void onFailure() {
                mIsMultiUser.setValue(false);
                ZLog.d(TAG, "check multi user type fail");
            }
        });

    }


    // Query over http and https concurrently, preferring http.
    // Once both have failed, the gateway address falls back to the default host.
    public void checkDeviceConnectType() {

        // Probes run only while the status is 0. Both requests are sent without waiting for each
        // other. Each round starts from fresh probe states, so no answer of an earlier round counts.
        if (mHttpTypeSettingStatus.getValue() == NO_INFO_LOADING_DONE) {
            mHttpState = HTTP_STATE_DEFAULT;
            mHttpsState = HTTPS_STATE_DEFAULT;
            // Http success sets the status to 1 without checking it first, so http wins. For
            // example, if https succeeds first and sets 2, a later http success still leaves 1 and
            // calls setCurrentClient(true).
            mDeviceManagerHelper.getDeviceInfoHttp(new BaseDeviceManager.Callback<ManagedDevice>() {
                @Override
                public void onSuccess(ManagedDevice managedDevice) {
                    ZLog.d(TAG, "http-onSuccess");
                    mHttpState = HTTP_STATE_SUCC;
                    mHttpTypeSettingStatus.setValue(HTTP_SETTING_DONE);
                    mDeviceManagerHelper.setCurrentClient(true);
                    mHandler.sendEmptyMessage(EventHandler.MSG_REFRESH_DATA);
                    mCheckingGateWay.setValue(false);
                }

                @Override
                public void onFailure() {
                    mHttpState = HTTP_STATE_FAIL;
                    mCheckingGateWay.setValue(false);
                    ZLog.d(TAG, "http-onFailure");
                    // If https already succeeded, its result stands; if it already failed, both
                    // probes have failed and the gateway address is set. If https has not answered
                    // yet, its own failure callback does the fallback.
                    if (mHttpsState == HTTPS_STATE_SUCC) {
                        return;
                    }
                    if (mHttpsState == HTTPS_STATE_FAIL) {
                        WifiManagerUtil.setGatewayAddr("gateway.example");
                    }

                }
            });
            // An https success counts only while the status is still 0, that is, while http has
            // not succeeded yet.
            mDeviceManagerHelper.getDeviceInfoHttps(new BaseDeviceManager.Callback<ManagedDevice>() {
                @Override
                public void onSuccess(ManagedDevice managedDevice) {
                    ZLog.d(TAG, "https-onSuccess");
                    mHttpsState = HTTPS_STATE_SUCC;
                    if(mHttpTypeSettingStatus.getValue() == NO_INFO_LOADING_DONE) {
                        mHttpTypeSettingStatus.setValue(HTTPS_SETTING_DONE);
                        mHandler.sendEmptyMessage(EventHandler.MSG_REFRESH_DATA);
                        mDeviceManagerHelper.setCurrentClient(false);
                        mCheckingGateWay.setValue(false);
                    }
                }

                @Override
                public void onFailure() {
                    ZLog.d(TAG, "https-Failure");
                    mCheckingGateWay.setValue(false);
                    mHttpsState = HTTPS_STATE_FAIL;
                    // Whichever failure arrives second finds the other probe in FAIL and sets the
                    // gateway address. For example, https fails first while http is still DEFAULT,
                    // so nothing is set; then http fails and sets it.
                    if (mHttpState == HTTP_STATE_FAIL) {
                        WifiManagerUtil.setGatewayAddr("gateway.example");
                    }
                    // With no success yet, a refresh is still posted so that data is reloaded
                    // after the https failure; the http failure path posts none.
                    if(mHttpTypeSettingStatus.getValue() == NO_INFO_LOADING_DONE) {
                        mHandler.sendEmptyMessage(EventHandler.MSG_REFRESH_DATA);
                    }
                }
            });
        }

    }
}
