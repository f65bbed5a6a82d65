/*
 * Drives a device over Bluetooth LE through a BleManager and reports link changes to the rest of
 * the app as local broadcasts. init must run first: it fetches the BleManager with this object as
 * its callbacks and creates the shared login-status object; until then mBleManager is null. After
 * connect, BleManager calls back into the onDevice... methods, which keep mConnected up to date
 * and broadcast BLE_STATE_ACTION with an int EXTRA_BLE_STATE. Each query or command checks
 * mConnected and wraps an action in a SingleWorker that runs asynchronously. Its success or
 * failure is posted to mHandler, and only there is the caller's callback invoked.
 */
package com.talletia.fwainstallhelper.devicemanager;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.talletia.fwainstallhelper.backend.device.ManagedDevice;
import com.talletia.fwainstallhelper.devicemanager.ble.BleManager;
import com.talletia.fwainstallhelper.devicemanager.ble.BleManagerCallbacks;
import com.talletia.fwainstallhelper.devicemanager.ble.action.EnableCpeFeature;
import com.talletia.fwainstallhelper.devicemanager.ble.action.GetDeviceInfo;
import com.talletia.fwainstallhelper.devicemanager.ble.action.GetLightInfo;
import com.talletia.fwainstallhelper.devicemanager.ble.action.GetMobileNetworkInfo;
import com.talletia.fwainstallhelper.devicemanager.ble.action.Login;
import com.talletia.fwainstallhelper.devicemanager.ble.action.SendBand;
import com.talletia.fwainstallhelper.devicemanager.ble.workers.SingleWorker;
import com.talletia.fwainstallhelper.devicemanager.ble.workers.WorkerPromise;
import com.talletia.fwainstallhelper.devicemanager.deviceinfo.LightInfo;
import com.talletia.fwainstallhelper.devicemanager.deviceinfo.MobileNetworkInfo;
import com.talletia.fwainstallhelper.devicemanager.deviceinfo.SignalStrengthInfo;
import com.talletia.fwainstallhelper.utils.DebugLogger;
import com.talletia.fwainstallhelper.utils.ZLog;
import com.talletia.ztelink.bean.device.LoginResult;
import com.talletia.ztelink.bean.device.LoginStatusInfo;

public class BLEDeviceManager implements BaseDeviceManager, BleManagerCallbacks {
    private static final String TAG = "BLEDeviceManager";
    public static final String BLE_STATE_ACTION = "com.talletia.fwainstall.ble_state";
    public static final String LOGIN_SUCCESS = "ok";
    public static final String LOGIN_FAIL = "fail";
    /**
     * The int values carried in EXTRA_BLE_STATE: onDeviceDisconnected sends BLE_IDLE,
     * onDeviceConnecting and onDeviceDisconnecting send BLE_CONNECTING, onDeviceConnected sends
     * BLE_CONNECTED and onError sends BLE_ERROR.
     */
    public static final int BLE_IDLE = 0;
    public static final int BLE_CONNECTING = 1;
    public static final int BLE_CONNECTED = 2;
    public static final int BLE_ERROR = 3;
    public static final String EXTRA_BLE_STATE = "ble_state";
    private BleManager mBleManager;
    private Context mContext;
    /**
     * Only onDeviceConnected sets this to true; connect and onDeviceDisconnected clear it. Every
     * query and command checks it before doing any BLE work.
     */
    private boolean mConnected;
    /**
     * True only after a login whose result code is 0; connect and onDeviceDisconnected clear it.
     * getLoginInfo needs both this flag and mConnected.
     */
    private volatile boolean mIsLogIn;
    /**
     * Only startSignalQualityDetect and cancelSignalQualityDetect change this flag.
     */
    private volatile boolean mDetecting;
    private static BLEDeviceManager sInstance;
    /**
     * One instance is created per init and reused. getLoginInfo overwrites its login field on
     * every call and hands out the same object.
     */
    private LoginStatusInfo mStoredLonInfo;

    private BLEDeviceManager(Context context) {
        mContext = context;
        mDetecting = false;
    }

    /**
     * The first call creates the instance with its context. Later calls ignore the argument and
     * return that same instance.
     */
    public static BLEDeviceManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new BLEDeviceManager(context);
        }
        return sInstance;
    }

    @Override
    public String getType() {
        return DeviceManagerHelper.BLE_MANAGER;
    }

    @Override
    public void init() {
        ZLog.d(TAG, "init");
        // Passing this as the callbacks routes connection events from BleManager to the
        // onDevice... and onError methods below.
        mBleManager = BleManager.getInstance(mContext, this);
        mBleManager.initialize();
        mStoredLonInfo = new LoginStatusInfo();
    }

    @Override
    public void connect(String mac) {
        // Both flags are cleared before the new connection starts, so every action reports
        // onFailure until onDeviceConnected fires for the new link.
        mConnected = false;
        mIsLogIn = false;
        mBleManager.connect(mac);
    }

    @Override
    public void login(final Callback<LoginResult> callback, String pwd) {
        ZLog.d(TAG, "login");
        Login login = new Login(mBleManager, pwd);
        // SingleWorker runs the login asynchronously. Both outcomes are posted to mHandler, so
        // mIsLogIn is updated and the callback runs there.
        new SingleWorker<>(login).asyncProcess(new WorkerPromise<LoginResult>() {
            @Override
            protected void onWorkSuccess(final LoginResult loginResult) {
                mHandler.post(() -> {
                    ZLog.d(TAG, "login  onWorkSuccess loginResult=" + loginResult);
                    // A nonzero result code still reaches onSuccess. For example, a result of 1
                    // leaves mIsLogIn false but passes the result on, so callers must check
                    // getResult themselves.
                    mIsLogIn = loginResult.getResult() == 0;
                    callback.onSuccess(loginResult);
                });
            }

            @Override
            protected void onWorkFailure(Throwable t) {
                mHandler.post(() -> {
                    ZLog.d(TAG, "login  onWorkFailure");
                    // The Throwable is dropped; the caller learns only that the login failed.
                    callback.onFailure();
                });
            }
        });
    }

    @Override
    public void logout(Callback<Boolean> callback, boolean switchSwver) {
        // true calls quit and false calls disconnect. onSuccess(true) is called right away without
        // waiting, so mConnected stays true until onDeviceDisconnected arrives.
        if (switchSwver) {
            mBleManager.quit();
        } else {
            mBleManager.disconnect();
        }
        callback.onSuccess(true);
    }

    @Override
    public void getLoginInfo(Callback<LoginStatusInfo> callback) {
        // Both conditions must hold. A connected device whose login returned a nonzero code takes
        // the failure branch.
        if (mConnected && mIsLogIn) {
            DebugLogger.d(TAG, "getLoginFo success");
            // Because one shared object is mutated, a caller still holding it from an earlier
            // success will later see LOGIN_FAIL once a call fails.
            mStoredLonInfo.setLoginfo(LOGIN_SUCCESS);
            callback.onSuccess(mStoredLonInfo);
        } else {
            DebugLogger.d(TAG, "getLoginFo failure");
            mStoredLonInfo.setLoginfo(LOGIN_FAIL);
            callback.onFailure();
        }

    }

    @Override
    public void getDeviceInfo(Callback<ManagedDevice> callback) {
        // When there is no link, onFailure is called synchronously on the caller's thread; when
        // connected, the answer arrives later through mHandler.
        if (mConnected) {
            new SingleWorker<>(new GetDeviceInfo(mBleManager)).asyncProcess(
                    new WorkerPromise<ManagedDevice>() {
                        @Override
                        protected void onWorkSuccess(final ManagedDevice managedDevice) {
                            mHandler.post(() -> {
                                ZLog.d(TAG, "GetDeviceInfo  onWorkSuccess");
                                callback.onSuccess(managedDevice);
                            });
                        }

                        @Override
                        protected void onWorkFailure(Throwable t) {
                            mHandler.post(() -> {
                                ZLog.d(TAG, "getDeviceInfo  onWorkFailure");
                                callback.onFailure();
                            });
                        }
                    });
        } else {
            callback.onFailure();
        }
    }

    @Override
    public void getMobileNetworkInfo(Callback<MobileNetworkInfo> callback) {
        if (mConnected) {
            new SingleWorker<>(new GetMobileNetworkInfo(mBleManager)).asyncProcess(
                    new WorkerPromise<MobileNetworkInfo>() {
                        @Override
                        protected void onWorkSuccess(final MobileNetworkInfo mobileNetworkInfo) {
                            mHandler.post(() -> {
                                ZLog.d(TAG, "GetMobileNetworkInfo  onWorkSuccess");
                                callback.onSuccess(mobileNetworkInfo);
                            });
                        }

                        @Override
                        protected void onWorkFailure(Throwable t) {
                            mHandler.post(() -> {
                                ZLog.d(TAG, "getMobileNetworkInfo  onWorkFailure");
                                callback.onFailure();
                            });
                        }
                    });
        } else {
            callback.onFailure();
        }
    }

    @Override
    public void getLightInfo(Callback<LightInfo> callback) {
        if (mConnected) {
            new SingleWorker<>(new GetLightInfo(mBleManager)).asyncProcess(
                    new WorkerPromise<LightInfo>() {
                        @Override
                        protected void onWorkSuccess(final LightInfo lightInfo) {
                            mHandler.post(() -> {
                                ZLog.d(TAG, "GetLightInfo  onWorkSuccess");
                                callback.onSuccess(lightInfo);
                            });
                        }

                        @Override
                        protected void onWorkFailure(Throwable t) {
                            mHandler.post(() -> {
                                ZLog.d(TAG, "GetLightInfo  onWorkFailure");
                                callback.onFailure();
                            });
                        }
                    });
        } else {
            callback.onFailure();
        }
    }

    @Override
    public void startSignalQualityDetect(Callback<Boolean> callback) {
        // Only the flag changes here; the callback is never called.
        mDetecting = true;
    }

    @Override
    public void cancelSignalQualityDetect(Callback<Boolean> callback) {
        mDetecting = false;
    }

    @Override
    public void getCurrentSignalQualityDetectResultInfo(Callback<SignalStrengthInfo> callback) {
    }

    @Override
    public void getSignalQualityProcessInfo(Callback<Integer> callback) {
    }

    @Override
    public void getIsMultiUser(Callback<String> callback) {

    }

    @Override
    public void SendBandEnable(String bandParam, String nv,
            final Callback<Boolean> callback) {
        if (mConnected) {
            // An empty nv reports onFailure, as a missing link does.
            if (TextUtils.isEmpty(nv)) {
                callback.onFailure();
                return;
            }
            // SendBand takes nv before bandParam, the reverse of this method's own parameter
            // order.
            new SingleWorker<>(new SendBand(mBleManager, nv, bandParam)).asyncProcess(
                    new WorkerPromise<Boolean>() {
                        @Override
                        protected void onWorkSuccess(Boolean success) {
                            mHandler.post(() -> {
                                ZLog.d(TAG, "SendBandEnable  onWorkSuccess");
                                callback.onSuccess(success);
                            });
                        }

                        @Override
                        protected void onWorkFailure(Throwable t) {
                            mHandler.post(() -> {
                                ZLog.d(TAG, "SendBandEnable  onWorkFailure");
                                callback.onFailure();
                            });
                        }
                    });
        } else {
            callback.onFailure();
        }
    }

    @Override
    public void SendNvAndValue(String paramValue, String paramNv,
            final Callback<Boolean> callback) {
        if (mConnected) {
            if (TextUtils.isEmpty(paramNv)) {
                callback.onFailure();
                return;
            }
            // Uses the same SendBand action as SendBandEnable, with paramNv first; only the log
            // text differs.
            new SingleWorker<>(new SendBand(mBleManager, paramNv, paramValue)).asyncProcess(
                    new WorkerPromise<Boolean>() {
                        @Override
                        protected void onWorkSuccess(Boolean success) {
                            mHandler.post(() -> {
                                ZLog.d(TAG, "SendNvAndValue  onWorkSuccess");
                                callback.onSuccess(success);
                            });
                        }

                        @Override
                        protected void onWorkFailure(Throwable t) {
                            mHandler.post(() -> {
                                ZLog.d(TAG, "SendNvAndValue  onWorkFailure");
                                callback.onFailure();
                            });
                        }
                    });
        } else {
            callback.onFailure();
        }
    }

    @Override
    public void enableCpeFeatureEnable(String feature, boolean enable,
            final Callback<Boolean> callback) {
        if (mConnected) {
            // An empty feature, like an empty nv above, reports onFailure.
            if (TextUtils.isEmpty(feature)) {
                callback.onFailure();
                return;
            }
            // The feature id and on/off switch go to EnableCpeFeature unchanged; the Boolean it
            // returns is passed straight to onSuccess.
            new SingleWorker<>(new EnableCpeFeature(mBleManager, feature, enable)).asyncProcess(
                    new WorkerPromise<Boolean>() {
                        @Override
                        protected void onWorkSuccess(Boolean success) {
                            mHandler.post(() -> {
                                ZLog.d(TAG, "enableCpeFeatureEnable  onWorkSuccess");
                                callback.onSuccess(success);
                            });
                        }

                        @Override
                        protected void onWorkFailure(Throwable t) {
                            mHandler.post(() -> {
                                ZLog.d(TAG, "enableCpeFeatureEnable  onWorkFailure");
                                callback.onFailure();
                            });
                        }
                    });
        } else {
            callback.onFailure();
        }
    }

    @Override
    public void loginWithUserName(Callback<LoginResult> callback, String password, String userName) {
    }

    @Override
    public void release() {
        // The null check means a second release does nothing. After release, init must run again
        // before connect or any action.
        if (mBleManager != null) {
            mBleManager.quit();
            mBleManager = null;
        }
    }

    @Override
    public void onDeviceConnected(final BluetoothDevice bluetoothDevice) {
        // The flag is set before the broadcast, so a receiver reacting to BLE_CONNECTED already
        // sees getDeviceConnected return true.
        mConnected = true;
        Intent intent = new Intent(BLE_STATE_ACTION);
        intent.putExtra(EXTRA_BLE_STATE, BLE_CONNECTED);
        ZLog.d(TAG, "broadcat connnected");
        LocalBroadcastManager.getInstance(mContext.getApplicationContext()).sendBroadcast(intent);
    }

    @Override
    public void onDeviceConnecting(final BluetoothDevice bluetoothDevice) {
        Intent intent = new Intent(BLE_STATE_ACTION);
        intent.putExtra(EXTRA_BLE_STATE, BLE_CONNECTING);
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
    }

    @Override
    public void onDeviceDisconnecting(final BluetoothDevice bluetoothDevice) {
        Intent intent = new Intent(BLE_STATE_ACTION);
        intent.putExtra(EXTRA_BLE_STATE, BLE_CONNECTING);
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
    }

    @Override
    public void onDeviceDisconnected(final BluetoothDevice bluetoothDevice) {
        // Dropping the link also drops the login and the device info, so a reconnect needs a new
        // login and the next device is queried afresh.
        mConnected = false;
        // A reconnect therefore needs a new login before getLoginInfo can succeed.
        mIsLogIn = false;
        GetDeviceInfo.setHasGotDeviceInfo(false);
        DebugLogger.d(TAG, "onDeviceDisconnected");
        Intent intent = new Intent(BLE_STATE_ACTION);
        intent.putExtra(EXTRA_BLE_STATE, BLE_IDLE);
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
    }

    @Override
    public void onError(final BluetoothDevice bluetoothDevice) {
        // Only a broadcast is sent here; mConnected and mIsLogIn keep their values.
        DebugLogger.d(TAG, "onError");
        Intent intent = new Intent(BLE_STATE_ACTION);
        intent.putExtra(EXTRA_BLE_STATE, BLE_ERROR);
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
    }

    /**
     * Reports the link only, not whether a login succeeded.
     */
    public boolean getDeviceConnected() {
        return mConnected;
    }
}
