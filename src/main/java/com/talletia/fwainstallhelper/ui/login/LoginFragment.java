/*
 * Runs the device login screen: the user enters a password (and a user name when the device is
 * multi-user), and the fragment hands it to LoginViewModel. onCreate registers the fragment as
 * observer of five view-model LiveData values, so every change runs onChanged and then
 * updateViews, which redraws the whole screen from the current state. updateViews sets the title,
 * the enabled controls and the error text, opens HomeActivity after a delay once logged in, and on
 * BLE devices shows a lockout dialog after repeated wrong codes. initViews prefills a recently
 * saved password and shows a loading dialog that updateViews removes when the gateway check ends
 * or a result arrives. The lockout dialog's OK button sends the remaining wait and the device name
 * back to the calling activity and finishes it.
 */
package com.talletia.fwainstallhelper.ui.login;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.talletia.fwainstallhelper.backend.AppBackend;
import com.talletia.fwainstallhelper.provider.SecuritySettings;
import com.talletia.fwainstallhelper.ui.BaseDialogFragment;
import com.talletia.fwainstallhelper.ui.BaseFragment;
import com.talletia.fwainstallhelper.ui.home.HomeActivity;
import com.talletia.fwainstallhelper.utils.ZLog;
import com.talletia.fwainstallwizard.R;
import com.talletia.ztelink.reserved.utils.WifiManagerUtil;

import java.util.concurrent.TimeUnit;

public class LoginFragment extends BaseFragment implements Observer<Object>, CompoundButton.OnCheckedChangeListener {

    private String TAG = "LoginFragment";

    /**
     * Wrong-code threshold for the BLE lockout dialog; multiplied by 12 it also gives the
     * 60-second window reported when that dialog is closed.
     */
    private static final int MAX_NUMBRE = 5;
    private static final String DEVICE_SUPPORT_DOCK = "1";
    private static final String DEVICE_DEFAULT_LOCATION = "Factory mode";
    private static final int RESULT_CODE = 333;
    /**
     * 7,200,000 ms; a saved password is prefilled only if the last successful login is within this
     * distance of now.
     */
    private static final long TIME_TWO_HOURS = TimeUnit.HOURS.toMillis(2);

    private static final int ONE_SECOND = 1000;

    private LoginViewModel mViewModel;
    /**
     * Stops HomeActivity from being started more than once, because updateViews runs again on each
     * LiveData change while the account stays logged in; onResume clears it so a return to this
     * screen can navigate again.
     */
    private boolean mLoginSuccess = false;
    /**
     * Makes sure the loading dialog is removed only the first time the gateway check reports that
     * it has finished.
     */
    private boolean isShowGateWayDialog = true;

    private EditText mEtPassword;
    private ToggleButton mToggleHidePassword;
    private TextView mTvPasswordError;
    private Button mBtConfirm;
    private TextView mTvHeader;
    private TextView mTvPasswordHint;
    private LinearLayout mLLUserName;
    private EditText mEtUserName;
    /**
     * Read once in onCreate; only "BLE_MANAGER" leads to the disconnect and the lockout dialog.
     */
    private String mDeviceType;
    /**
     * Device name captured the first time the view model reports a non-empty one; it is passed to
     * setPassword and put into the lockout result intent.
     */
    private String mDeviceName;
    /**
     * Name last saved by a successful login, used as the key to look up the stored password.
     */
    private String currentDeviceName;

    private AlertDialog mFiveWrongCodeDialog;
    /**
     * Set while the lockout dialog is open so that repeated updateViews calls at or above the
     * threshold do not open a second one.
     */
    private boolean isFiveWrongCodeDialogShown;

    /**
     * Counts the seconds since the lockout dialog opened. The runnable below re-posts itself every
     * second until the dialog's OK button or onDestroy removes it.
     */
    int mSecond;
    /**
     * The no-argument Handler binds to the looper of the thread that builds the fragment.
     */
    Handler mHandler = new Handler();
    Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            mSecond++;
            mHandler.postDelayed(mRunnable, ONE_SECOND);
        }
    };

    /**
     * Once true, mDeviceName is no longer replaced by later view-model values.
     */
    private boolean isRecordDeviceName = false;

    @Override
    public boolean isNeedDeviceExist() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Scoped to this fragment, so the view model and its wrong-code count last as long as the
        // fragment does.
        mViewModel = new ViewModelProvider(this).get(LoginViewModel.class);
        // Each of these five observations ends in onChanged and then updateViews, so any change in
        // account, logging, lock, wrong-count or gateway state redraws the whole screen.
        mViewModel.mAccountInfo.observe(this, this);
        mViewModel.mLogging.observe(this, this);
        mViewModel.mLoginLocked.observe(this, this);
        mViewModel.mWrongNum.observe(this, this);
        mViewModel.mCheckingGateWay.observe(this, this);
        // Recomputes the lock from the account: locked when the lock time is 0 or more and no
        // attempts are left (lock time 0 with 0 attempts is locked; lock time -1 is never locked).
        // postValue hands the result to the main thread later.
        mViewModel.mAccountInfo.observe(this, accountInfo -> mViewModel.mLoginLocked.postValue(accountInfo.mLocalLoginLockTime >= 0 && accountInfo.mLocalLoginLeftAttempts <= 0));
        mDeviceType = AppBackend.getInstance(getContext()).getCurrentDeviceType();
        AppBackend.getInstance(getContext()).checkDeviceConnectType();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_login, container, false);
        // The keyboard stays hidden when the screen opens, and the window resizes rather than pans
        // when the keyboard does appear.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN |
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // A tap outside the inputs hides the keyboard.
        view.setOnClickListener(v -> mViewModel.closeKeyboard(v));
        mEtPassword = view.findViewById(R.id.et_password);
        mToggleHidePassword = view.findViewById(R.id.toggle_hide_password);
        mToggleHidePassword.setOnCheckedChangeListener(this);
        mTvPasswordError = view.findViewById(R.id.tv_password_error);
        mBtConfirm = view.findViewById(R.id.bt_confirm);
        mBtConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String password = mEtPassword.getText().toString();
                // The name and password are passed to the view model before any checks; it stores
                // them only after a successful login.
                mViewModel.setPassword(mDeviceName, password);
                // With the user-name row shown, both fields must be filled in; if either is empty
                // the click does nothing and no error is shown.
                if (mLLUserName.getVisibility() == View.VISIBLE) {
                    final String name = mEtUserName.getText().toString();
                    if (!TextUtils.isEmpty(password) &&
                            !TextUtils.isEmpty(name)) {
                        // updateViews removes this dialog when the login locks, fails or succeeds.
                        showLoadingDialog();
                        mViewModel.loginWithUserName(password, name);
                    }
                } else {
                    if (!TextUtils.isEmpty(password)) {
                        showLoadingDialog();
                        mViewModel.login(password);
                    }
                }
            }
        });
        mTvHeader = view.findViewById(R.id.tv_header);
        mTvPasswordHint = view.findViewById(R.id.tv_password_hint);
        mLLUserName = view.findViewById(R.id.ll_username);
        mEtUserName = view.findViewById(R.id.et_username);

        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    protected void initViews() {
        long lastTimestamps = SecuritySettings.getsInstance(getContext()).getLastLoginTimestamps();
        currentDeviceName = SecuritySettings.getsInstance(getContext()).getCurrentDeviceName();
        String password = SecuritySettings.getsInstance(getContext()).getPassword(currentDeviceName);
        // Math.abs measures the distance either way, so a clock set back still counts; for
        // example, a login 90 minutes ago gives 5,400,000, which is within the limit, so the
        // password is filled in.
        if (Math.abs(System.currentTimeMillis() - lastTimestamps) <= TIME_TWO_HOURS) {
            mEtPassword.setText(password);
        }
        // A loading dialog restored with this screen after a recreation is held by no field, so it
        // could never be removed; the one shown below takes its place.
        Fragment restored = getChildFragmentManager().findFragmentByTag(BaseDialogFragment.class.getName());
        if (restored instanceof DialogFragment) {
            ((DialogFragment) restored).dismiss();
        }
        // updateViews may take this dialog down at once if the gateway check has already finished.
        showLoadingDialog();
        updateViews();
    }

    private void showFiveWrongCodeDialog() {
        // The dialog cannot be cancelled, so its OK button is the only way out, and that button
        // finishes the activity.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setTitle(R.string.hint)
                .setCancelable(false)
                .setMessage(R.string.five_wrong_code)
                .setNegativeButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Stops the seconds counter before its value is read below.
                        mHandler.removeCallbacks(mRunnable);
                        isFiveWrongCodeDialogShown = false;
                        ZLog.d(TAG, "mDeviceName " + mDeviceName);
                        Intent intent = new Intent();
                        // Remaining wait is 60 minus the seconds since the dialog opened, floored
                        // at zero: 25 seconds gives 35, and 70 gives 0.
                        intent.putExtra("lefttime", MAX_NUMBRE * 12 - mSecond >= 0 ? MAX_NUMBRE * 12 - mSecond : 0);
                        intent.putExtra("devicename", mDeviceName);
                        getActivity().setResult(RESULT_CODE, intent);
                        getActivity().finish();
                    }
                });
        isFiveWrongCodeDialogShown = true;
        mFiveWrongCodeDialog = builder.create();
        mFiveWrongCodeDialog.getWindow().setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params = mFiveWrongCodeDialog.getWindow().getAttributes();
        // verticalMargin is a fraction of the screen height, so the pixel margin is divided by the
        // display height; for example, 96 px on a 1920 px screen gives 0.05.
        params.verticalMargin = (float) getActivity().getResources().getDimensionPixelSize(R.dimen.dialog_bottom_margin) / getActivity().getResources().getDisplayMetrics().heightPixels;
        mFiveWrongCodeDialog.getWindow().setAttributes(params);
        mFiveWrongCodeDialog.show();
    }

    private void updateViews() {
        // When the value is null, the user-name row keeps the visibility set in the layout.
        if (mViewModel.mIsMultiUser.getValue() != null) {
            if (mViewModel.mIsMultiUser.getValue()) {
                mLLUserName.setVisibility(View.VISIBLE);
            } else {
                mLLUserName.setVisibility(View.GONE);
            }
        }
        if (mViewModel.mCheckingGateWay.getValue() != null &&
                isShowGateWayDialog &&
                !mViewModel.mCheckingGateWay.getValue()) {
            removeLoadingDialog();
            isShowGateWayDialog = false;
        }

        int titleResId;
        // Any device type other than the two named ones uses the Wi-Fi header.
        switch (mViewModel.getCurrentDeviceType()) {
            case "BLE_MANAGER": {
                titleResId = R.string.ble_device_login_header;
            }
            break;
            case "WIFI_MANAGER": {
                titleResId = R.string.wifi_device_login_header;
            }
            break;
            default:
                titleResId = R.string.wifi_device_login_header;
                break;
        }
        // Because only the first non-empty name is kept, a later change of the current device does
        // not change the name used to save the password.
        if (!isRecordDeviceName && !mViewModel.getDeviceName().equals("")) {
            mDeviceName = mViewModel.getDeviceName();
            isRecordDeviceName = true;
        }
        ZLog.d(TAG, "mDeviceName = " + mDeviceName);
        mTvHeader.setText(getString(titleResId, mViewModel.getDeviceName()));
        mTvPasswordHint.setText(getString(R.string.device_login_password_hint, mViewModel.getDeviceName()));
        // A checked toggle means the password is shown, so the hidden state is its negation.
        setHidePasswordState(!mToggleHidePassword.isChecked());
        // Input is enabled only while no request is running and the login is not locked; the view
        // model gives both values in its constructor, so neither is null here.
        boolean btAble = !mViewModel.mLogging.getValue() && !mViewModel.mLoginLocked.getValue();
        mEtPassword.setEnabled(btAble);
        mToggleHidePassword.setEnabled(btAble);
        mBtConfirm.setEnabled(btAble);
        // Order of precedence: the lock message first, then the failure message, then navigation
        // on success, otherwise the error text is hidden.
        if (mViewModel.mLoginLocked.getValue()) {
            removeLoadingDialog();
            mTvPasswordError.setText(getString(R.string.device_login_locked, 1));
            mTvPasswordError.setVisibility(View.VISIBLE);
        } else if (mViewModel.mLoginFail) {
            removeLoadingDialog();
            // A password error with attempts left shows the count (2 left shows the error with 2);
            // with none left it shows the locked text; any other failure shows the unknown-error
            // text.
            mTvPasswordError.setText(
                    mViewModel.mErrorType == LoginViewModel.LOGIN_ERROR_TYPE_PASSWORD_ERROR ?
                            (mViewModel.mLeftPasswordAttemptNum > 0 ?
                                    getString(R.string.device_login_password_error, mViewModel.mLeftPasswordAttemptNum) :
                                    getString(R.string.device_login_locked, 1))
                            :
                            getString(R.string.device_login_error_unknown)
            );
            mTvPasswordError.setVisibility(View.VISIBLE);
        } else if (mViewModel.mAccountInfo.getValue().mLocalLogined) {
            // The delay before leaving for the home screen is 1.5 s, or 6 s when the gateway
            // address equals the string below.
            int time = 1500;
            if (WifiManagerUtil.getGatewayAddr(getContext()).equals("gateway.example")) {
                time = 6000;
            }
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                removeLoadingDialog();
                // The fragment may have been detached during the delay; mLoginSuccess keeps
                // several pending posts from each starting HomeActivity.
                if (getActivity() != null && !mLoginSuccess) {
                    Intent intent = new Intent();
                    intent.setClass(getContext(), HomeActivity.class);
                    startActivity(intent);
                    mLoginSuccess = true;
                }
            }, time);
        } else {
            mTvPasswordError.setVisibility(View.GONE);
        }
        if (mViewModel.mWrongNum.getValue() != null) {
            ZLog.d(TAG, "wrongNum = " + mViewModel.mWrongNum.getValue());
            // Below MAX_NUMBRE, the error text is replaced with the generic wrong-code message. At
            // MAX_NUMBRE or more, only BLE devices disconnect and show the lockout dialog, and
            // isFiveWrongCodeDialogShown keeps it to one dialog.
            if (mViewModel.mWrongNum.getValue() < MAX_NUMBRE) {
                mTvPasswordError.setText(getString(R.string.wrong_code));
            } else if (mDeviceType.equals("BLE_MANAGER")) {
                ZLog.d(TAG, "disConnectBlueThooth");
                mViewModel.disConnectBlueThooth();
                if (!isFiveWrongCodeDialogShown) {
                    showFiveWrongCodeDialog();
                    mHandler.postDelayed(mRunnable, ONE_SECOND);
                }
            }
        }
    }

    /**
     * The selection is read before the transformation method is swapped and set again after, so
     * the cursor keeps its place when the password is shown or hidden.
     */
    private void setHidePasswordState(boolean isHidePassword) {
        int selectionStart = mEtPassword.getSelectionStart();
        int selectionEnd = mEtPassword.getSelectionEnd();
        if (!isHidePassword) {
            mEtPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            mEtPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        mEtPassword.setSelection(selectionStart, selectionEnd);
    }

    @Override
    public void onChanged(Object o) {
        updateViews();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        setHidePasswordState(!isChecked);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Allows navigation again after coming back, for example from HomeActivity.
        mLoginSuccess = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the self-posting counter so it does not keep running after the fragment is gone.
        mHandler.removeCallbacks(mRunnable);
    }
}
