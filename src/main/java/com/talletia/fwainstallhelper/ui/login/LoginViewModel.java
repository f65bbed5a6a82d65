/*
 * Runs device login for LoginFragment. It exposes LiveData objects taken from AppBackend together
 * with its own logging, lock and wrong-count values. login and loginWithUserName queue a message
 * on a main-looper EventHandler, which starts the DeviceManagerHelper request. Each callback sets
 * mLoginFail, mErrorType or mWrongNum and then sends MSG_LOGIN_END, which clears mLogging,
 * refreshes backend data and, on success, calls enableCpeFeatureEnable. setPassword must come
 * before a login so that the success path saves the right device name and password.
 */
package com.talletia.fwainstallhelper.ui.login;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.lifecycle.MutableLiveData;

import com.talletia.fwainstallhelper.backend.AppBackend;
import com.talletia.fwainstallhelper.backend.account.AccountInfo;
import com.talletia.fwainstallhelper.backend.device.ManagedDevicesInfo;
import com.talletia.fwainstallhelper.devicemanager.BaseDeviceManager;
import com.talletia.fwainstallhelper.devicemanager.DeviceManagerHelper;
import com.talletia.fwainstallhelper.provider.SecuritySettings;
import com.talletia.fwainstallhelper.ui.BaseActivity;
import com.talletia.fwainstallhelper.ui.BaseViewModel;
import com.talletia.fwainstallhelper.utils.ZLog;
import com.talletia.ztelink.bean.device.LoginResult;
import com.talletia.ztelink.bean.device.LoginStatusInfo;

public class LoginViewModel extends BaseViewModel {
    private final static String TAG = "LoginViewModel";

    public static final int LOGIN_ERROR_TYPE_PASSWORD_ERROR = 0;
    public static final int LOGIN_ERROR_TYPE_UNKNOWN = 1;

    /**
     * These four are the same LiveData instances AppBackend holds, so a setValue here, such as
     * marking the account logged in, also reaches AppBackend's other observers.
     */
    public MutableLiveData<AccountInfo> mAccountInfo;
    public MutableLiveData<ManagedDevicesInfo> mManagedDevicesInfo;
    public MutableLiveData<Boolean> mCheckingGateWay;
    public MutableLiveData<Boolean> mIsMultiUser;
    public MutableLiveData<Boolean> mLogging = new MutableLiveData<>();
    public MutableLiveData<Boolean> mLoginLocked = new MutableLiveData<Boolean>();
    public MutableLiveData<Integer> mWrongNum = new MutableLiveData<Integer>();
    /**
     * Read by the fragment only when mLoginFail is true.
     */
    public int mErrorType = LOGIN_ERROR_TYPE_PASSWORD_ERROR;
    public volatile boolean mLoginFail = false;

    /**
     * Set by setPassword and written to SecuritySettings only after a successful login.
     */
    private String mPassword;
    private String mDeviceName;
    public int mLeftPasswordAttemptNum;
    public int mLoginLockTime;
    private Handler mHandler = new EventHandler();
    /**
     * Incremented only by wrong-password results and published through mWrongNum.
     */
    private int mWrongSize = 0;

    public LoginViewModel(Application application) {
        super(application);
        mAccountInfo = AppBackend.getInstance(application).mAccountInfo;
        mManagedDevicesInfo = AppBackend.getInstance(application).mManagedDevicesInfo;
        mCheckingGateWay = AppBackend.getInstance(application).mCheckingGateWay;
        mIsMultiUser = AppBackend.getInstance(application).mIsMultiUser;
        mLogging.setValue(false);
        // Starting lock state comes from the cached account info; checkLoginInfo then replaces it
        // with the device's own figures when it answers.
        mLoginLocked.setValue(mAccountInfo.getValue().mLocalLoginLockTime >= 0 && mAccountInfo.getValue().mLocalLoginLeftAttempts <= 0);
        mLoginLockTime = mAccountInfo.getValue().mLocalLoginLockTime;
        checkLoginInfo();
    }

    /**
     * Asks the device for remaining attempts and lock time, and sets mLoginLocked only when the
     * result differs, to avoid an extra observer redraw; on failure the cached values stay in
     * place.
     */
    private void checkLoginInfo() {
        DeviceManagerHelper.getInstance(getApplication()).getDeviceLoginInfo(new BaseDeviceManager.Callback<LoginStatusInfo>() {
            @Override
            public void onSuccess(LoginStatusInfo result) {
                mLeftPasswordAttemptNum = result.getLeftLoginTimes();
                mLoginLockTime = result.getLeftLockedTime();
                final boolean isLocked = mLoginLockTime >= 0 && mLeftPasswordAttemptNum <= 0;
                if (isLocked != mLoginLocked.getValue()) {
                    mLoginLocked.setValue(isLocked);
                }
            }

            @Override
            public void onFailure() {

            }
        });
    }

    /**
     * Ignored while a request is in progress; otherwise the request runs through the handler
     * rather than directly.
     */
    public void login(String password) {
        if (mLogging.getValue()) {
            return;
        }
        Message message = mHandler.obtainMessage(EventHandler.MSG_LOGIN_START);
        message.obj = password;
        mHandler.sendMessage(message);
    }

    /**
     * Same guard as login; the password and user name travel together in one Data object because a
     * Message carries a single obj.
     */
    public void loginWithUserName(String password, String userName) {
        if (mLogging.getValue()) {
            return;
        }

        Message message = mHandler.obtainMessage(EventHandler.MSG_LOGIN_WITH_USERNAME_START);
        Data data = new Data();
        data.setmPassword(password);
        data.setmUserName(userName);
        message.obj = data;
        mHandler.sendMessage(message);
    }

    public void setPassword(String deviceName, String password) {
        this.mDeviceName = deviceName;
        this.mPassword = password;
    }

    /**
     * Logs out through the helper; success and failure both clear BaseActivity.mIsPopLogOutDialog.
     */
    public void disConnectBlueThooth() {
        DeviceManagerHelper.getInstance(getApplication()).logout(new BaseDeviceManager.Callback<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                ZLog.d(TAG, "login result = " + result);
                BaseActivity.mIsPopLogOutDialog = false;
            }

            @Override
            public void onFailure() {
                ZLog.d(TAG, "lonFailure");
                BaseActivity.mIsPopLogOutDialog = false;
            }
        }, false);
    }


    /**
     * Clearing mLoginFail and setting mLogging first disables the fragment's inputs until
     * MSG_LOGIN_END is handled.
     */
    private void loginStart(String password) {
        mLoginFail = false;
        mLogging.setValue(true);
        DeviceManagerHelper.getInstance(getApplication()).login(new BaseDeviceManager.Callback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult result) {
                if (result.getResult() == 0) {//登录成功
                    // Saves the password under the device name, the current device name and the
                    // login time that the fragment uses for its two-hour prefill.
                    SecuritySettings.getsInstance(getApplication().getApplicationContext()).savePassword(mDeviceName, mPassword);
                    SecuritySettings.getsInstance(getApplication().getApplicationContext()).saveCurrentDeviceName(mDeviceName);
                    SecuritySettings.getsInstance(getApplication().getApplicationContext()).saveLastLoginTimestamps(System.currentTimeMillis());
                    AccountInfo accountInfo = mAccountInfo.getValue();
                    // The same AccountInfo object is changed and set again so that observers fire
                    // and the fragment moves on to the home screen.
                    accountInfo.mLocalLogined = true;
                    mAccountInfo.setValue(accountInfo);
                    mLoginFail = false;
                    mHandler.sendEmptyMessage(EventHandler.MSG_LOGIN_END);
                } else if (result.getResult() == 3) {//输入密码错误
                    // Each wrong-password result raises the count; for example, the third one
                    // publishes 3, which stays below the lockout threshold of 5.
                    mWrongSize++;
                    mWrongNum.setValue(mWrongSize);
                    mLoginFail = true;
                    mErrorType = LOGIN_ERROR_TYPE_PASSWORD_ERROR;
                    mHandler.sendEmptyMessage(EventHandler.MSG_LOGIN_END);
                } else {//未知错误
                    mLoginFail = true;
                    mErrorType = LOGIN_ERROR_TYPE_UNKNOWN;
                    mHandler.sendEmptyMessage(EventHandler.MSG_LOGIN_END);
                }
            }

            @Override
            public void onFailure() {
                mLoginFail = true;
                mErrorType = LOGIN_ERROR_TYPE_UNKNOWN;
                mHandler.sendEmptyMessage(EventHandler.MSG_LOGIN_END);
            }
        }, password);
    }

    /**
     * Same result handling as loginStart(String); only the device request, which also sends the
     * user name, is different.
     */
    private void loginStart(final String password, final String userName) {
        mLoginFail = false;
        mLogging.setValue(true);
        DeviceManagerHelper.getInstance(getApplication()).loginWithUserName(new BaseDeviceManager.Callback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult result) {
                if (result.getResult() == 0) {//登录成功
                    SecuritySettings.getsInstance(getApplication().getApplicationContext()).savePassword(mDeviceName, mPassword);
                    SecuritySettings.getsInstance(getApplication().getApplicationContext()).saveCurrentDeviceName(mDeviceName);
                    SecuritySettings.getsInstance(getApplication().getApplicationContext()).saveLastLoginTimestamps(System.currentTimeMillis());
                    AccountInfo accountInfo = mAccountInfo.getValue();
                    accountInfo.mLocalLogined = true;
                    mAccountInfo.setValue(accountInfo);
                    mLoginFail = false;
                    mHandler.sendEmptyMessage(EventHandler.MSG_LOGIN_END);
                } else if (result.getResult() == 3) {//输入密码错误
                    mWrongSize++;
                    mWrongNum.setValue(mWrongSize);
                    mLoginFail = true;
                    mErrorType = LOGIN_ERROR_TYPE_PASSWORD_ERROR;
                    mHandler.sendEmptyMessage(EventHandler.MSG_LOGIN_END);
                } else {//未知错误
                    mLoginFail = true;
                    mErrorType = LOGIN_ERROR_TYPE_UNKNOWN;
                    mHandler.sendEmptyMessage(EventHandler.MSG_LOGIN_END);
                }
            }

            @Override
            public void onFailure() {
                mLoginFail = true;
                mErrorType = LOGIN_ERROR_TYPE_UNKNOWN;
                mHandler.sendEmptyMessage(EventHandler.MSG_LOGIN_END);
            }
        }, password, userName);
    }

    /**
     * Same refresh as checkLoginInfo, but it always ends with MSG_LOGIN_END; on failure it sets
     * the error type without changing mLoginFail.
     */
    private void checkLeftPasswordAttemptNum() {
        DeviceManagerHelper.getInstance(getApplication()).getDeviceLoginInfo(new BaseDeviceManager.Callback<LoginStatusInfo>() {
            @Override
            public void onSuccess(LoginStatusInfo result) {
                mLeftPasswordAttemptNum = result.getLeftLoginTimes();
                mLoginLockTime = result.getLeftLockedTime();
                final boolean isLocked = mLoginLockTime >= 0 && mLeftPasswordAttemptNum <= 0;
                if (isLocked != mLoginLocked.getValue()) {
                    mLoginLocked.setValue(isLocked);
                }
                mHandler.sendEmptyMessage(EventHandler.MSG_LOGIN_END);
            }

            @Override
            public void onFailure() {
                ZLog.d(TAG, "onFailure");
                mErrorType = LOGIN_ERROR_TYPE_UNKNOWN;
                mHandler.sendEmptyMessage(EventHandler.MSG_LOGIN_END);
            }
        });
    }

    /**
     * Clearing mLogging enables the fragment's inputs again, and the backend refresh updates the
     * shared LiveData values.
     */
    private void loginEnd() {
        mLogging.setValue(false);
        AppBackend.getInstance(getApplication()).refreshData();
    }

    public String getDeviceName() {
        ManagedDevicesInfo info = mManagedDevicesInfo.getValue();
        // Returns an empty string when no device is current; the fragment waits for a non-empty
        // name before recording one.
        return info.mCurrentManagedDevice != null ? info.mCurrentManagedDevice.mDeviceName : "";
    }

    public String getCurrentDeviceType() {
        return AppBackend.getInstance(getApplication()).getCurrentDeviceType();
    }

    public void closeKeyboard(View view) {
        ((InputMethodManager) getApplication().getSystemService(Context.INPUT_METHOD_SERVICE)).
                hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Bound to the main looper, so login starts and ends run on the main thread, where
     * LiveData.setValue must be called.
     */
    class EventHandler extends Handler {

        private static final int MSG_LOGIN_START = 1;
        private static final int MSG_LEFT_PASSWORD_ATTEMPT_NUM_CHECK = 2;
        private static final int MSG_LOGIN_END = 3;
        private static final int MSG_LOGIN_WITH_USERNAME_START = 4;

        public EventHandler() {
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_LOGIN_START:
                    loginStart((String) msg.obj);
                    break;
                case MSG_LOGIN_WITH_USERNAME_START:
                    final Data data = (Data) msg.obj;
                    loginStart(data.getmPassword(), data.getmUserName());
                    break;
                case MSG_LOGIN_END:
                    loginEnd();
                    // mLoginFail is still false only after a successful login, so only then is the
                    // feature call made; its result is ignored.
                    if (!mLoginFail) {
                        DeviceManagerHelper.getInstance(getApplication())
                                .enableCpeFeatureEnable(new BaseDeviceManager.Callback<Boolean>() {
                                    @Override
                                    public void onSuccess(Boolean result) {

                                    }

                                    @Override
                                    public void onFailure() {

                                    }
                                }, "debug", true);
                    }
                    break;
            }
        }
    }
}
