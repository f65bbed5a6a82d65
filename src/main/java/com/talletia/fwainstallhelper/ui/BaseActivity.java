/*
 * Gives each screen that extends it a shared runtime-permission flow, dialogs for a lost login, a
 * lost device and broken BLE data, light system bars, and keyboard dismissal on outside taps.
 * Subclasses state their needs through getPermissionsToCheck, isNeedDeviceLogined and
 * isNeedDeviceExist, and are told the outcome through onPermissionsCheckDone. Each permission step
 * is a message to EventHandler on the main looper: checkPermission sorts missing permissions into
 * two lists, requestPermissions asks for them, onRequestPermissionsResult posts the next step, and
 * doCheckPermissionsResult ends the chain. Dialogs are built by createDialog when a
 * BaseDialogFragment asks for an id, so they can be rebuilt from that saved id.
 * BaseActivityViewModel supplies the backend LiveData and the previous login and device flags used
 * to detect transitions.
 */
package com.talletia.fwainstallhelper.ui;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.PermissionInfo;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.talletia.fwainstallhelper.backend.AppBackend;
import com.talletia.fwainstallhelper.backend.device.ManagedDevice;
import com.talletia.fwainstallhelper.devicemanager.BLEDeviceManager;
import com.talletia.fwainstallhelper.devicemanager.DeviceManagerHelper;
import com.talletia.fwainstallhelper.ui.ble.BlueToothScanFragment;
import com.talletia.fwainstallhelper.ui.home.HomeActivity;
import com.talletia.fwainstallhelper.ui.login.LoginFragment;
import com.talletia.fwainstallhelper.utils.ZLog;
import com.talletia.fwainstallwizard.R;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseActivity extends AppCompatActivity implements DialogCreatable {
    private static final String TAG = "BaseActivity";

    private static final String KEY_INITIAL_PERMISSIONS_CHECKED = "initial_permissions_checked";
    private static final String KEY_PERMISSIONS_TO_REQUEST = "permissions_to_request";
    private static final String KEY_PERMISSIONS_TO_REQUEST_DIRECTLY = "permissions_to_request_directly";
    /**
     * createDialog switches on ids 100 to 104; DIALOG_ID_BASE (1000) and REQUIRE_CODE_BASE (10)
     * sit above the dialog ids and request codes used in this class.
     */
    private static final int DIALOG_PERMISSION_REQUIRE = 100;
    private static final int DIALOG_PERMISSION_REQUIRE_FAIL = 101;
    private static final int DIALOG_LOADING = 102;
    private static final int DIALOG_LOCAL_LOGOUT_WARNING = 103;
    private static final int DIALOG_LOCAL_DATA_ERROR = 104;
    /**
     * onRequestPermissionsResult uses these codes to tell which of the two lists was just
     * requested.
     */
    private static final int REQUIRE_PERMISSIONS_CODE = 1;
    private static final int REQUIRE_PERMISSIONS_DIRECTLY_CODE = 2;
    protected static final int DIALOG_ID_BASE = 1000;
    protected static final int REQUIRE_CODE_BASE = 10;

    // Android 13
    private static final int POST_NOTIFICATIONS_REQUEST_CODE = 101;

    /**
     * Set once the first permission check has run, and saved with the instance state, so a
     * recreated activity does not start the check again.
     */
    private boolean mInitialPermissionsChecked = false;
    /**
     * Holds permissions for which shouldShowRequestPermissionRationale was true; they are
     * requested only after the user accepts the explanation dialog.
     */
    private ArrayList<String> mPermissionsToRequest = new ArrayList<>();
    /**
     * Holds permissions requested without an explanation dialog; they are requested after the
     * rationale list, or alone when that list is empty.
     */
    private ArrayList<String> mPermissionsToRequestDirectly = new ArrayList<>();
    private BaseActivityViewModel mViewModel;
    private Handler mHandler;
    /**
     * Non-null while a loading dialog from showLoadingDialog is up, which stops a second one from
     * being stacked on it.
     */
    private BaseDialogFragment mLoadingDialog;
    /**
     * Static and public so other code can clear it; when false, the next loss of the current
     * device skips the disconnect warning once and resets the flag to true.
     */
    public static boolean mIsPopLogOutDialog = true;

    /**
     * The default empty array makes checkPermission and doCheckPermissionsResult return early, so
     * neither calls onPermissionsCheckDone, and makes allPermissionsGranted return true.
     */
    protected String[] getPermissionsToCheck() {
        return new String[0];
    }
    /**
     * When true, a change of the backend account from logged in to not logged in pops the
     * disconnect warning.
     */
    protected boolean isNeedDeviceLogined() {
        return false;
    }
    /**
     * When true, losing the current managed device pops the disconnect warning, subject to
     * mIsPopLogOutDialog.
     */
    protected boolean isNeedDeviceExist() {
        return false;
    }
    /**
     * Called when the permission chain ends: either every checked permission is granted, or the
     * user has pressed OK on the failure dialog.
     */
    protected void onPermissionsCheckDone() {
    }

    /**
     * A listed permission counts as missing only if the manifest requests it as a dangerous
     * permission and it is not granted. Other names are skipped, so a name absent from the
     * manifest, or an empty list from getAllRuntimePermissions, leaves the result true.
     */
    protected boolean allPermissionsGranted() {
        String[] permissionGroup = getPermissionsToCheck();
        if (permissionGroup == null || permissionGroup.length <= 0) {
            return true;
        }

        boolean result = true;
        List<String> validPermissions = getAllRuntimePermissions();
        for (String permission : permissionGroup) {
            if (!validPermissions.isEmpty() && validPermissions.contains(permission)
                    && checkSelfPermission(permission)
                    != PackageManager.PERMISSION_GRANTED) {
                result = false;
            }
        }
        return result;
    }

    /**
     * Last step of the chain. It re-tests the grants the same way as allPermissionsGranted, then
     * either shows the failure dialog, whose OK button also calls onPermissionsCheckDone, or calls
     * the hook directly.
     */
    private void doCheckPermissionsResult() {
        String[] permissionGroup = getPermissionsToCheck();
        if (permissionGroup == null || permissionGroup.length <= 0) {
            return;
        }

        boolean permissionsCheckDone = true;
        List<String> validPermissions = getAllRuntimePermissions();
        for (String permission : permissionGroup) {
            if (!validPermissions.isEmpty() && validPermissions.contains(permission)
                    && checkSelfPermission(permission)
                    != PackageManager.PERMISSION_GRANTED) {
                permissionsCheckDone = false;
            }
        }
        if (!permissionsCheckDone) {
            mHandler.sendEmptyMessage(EventHandler.MSG_REQUEST_PERMISSION_FIAL_DIALOG);
            return;
        }
        onPermissionsCheckDone();
    }

    @Override
    protected void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        mViewModel = new ViewModelProvider(this).get(BaseActivityViewModel.class);

        // Warns only on a change from logged in to logged out, with mPreLogined as the previous
        // value. Because that flag is seeded in the ViewModel constructor, a user already logged
        // out when the screen opened gets no warning.
        mViewModel.mAccountInfo.observe(this, accountInfo -> {
            if (isNeedDeviceLogined() && !accountInfo.mLocalLogined) {
                if (mViewModel.mPreLogined) {
                    popupDialog(DIALOG_LOCAL_LOGOUT_WARNING, false);
                }
            }
            // Recorded after the check so the next delivery is compared with this one.
            mViewModel.mPreLogined = accountInfo.mLocalLogined;
        });
        mViewModel.mManagedDevicesInfo.observe(this, devicesInfo -> {
            // Reads the LiveData's current value rather than devicesInfo. Example: with
            // mIsPopLogOutDialog false, a device going from present to null shows nothing and sets
            // the flag back to true; if the device comes back and is lost again, the warning
            // appears.
            if (isNeedDeviceExist() && mViewModel.mManagedDevicesInfo.getValue().mCurrentManagedDevice == null) {
                if (mViewModel.mPreHasDevice) {
                    ZLog.d(TAG, "IsPopLogOutDialog = " + mIsPopLogOutDialog);
                    if (mIsPopLogOutDialog) {
                        popupDialog(DIALOG_LOCAL_LOGOUT_WARNING, false);
                    } else {
                        mIsPopLogOutDialog = true;
                    }
                }
            }
            mViewModel.mPreHasDevice = !(mViewModel.mManagedDevicesInfo.getValue().mCurrentManagedDevice == null);
        });


        // OR-ing the light-bar flags into the current visibility keeps any flags already set, and
        // asks for dark status and navigation bar icons over the window-background colour given to
        // the navigation bar below.
        int uiOptions = getWindow().getDecorView().getSystemUiVisibility();
        uiOptions |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
        getWindow().getDecorView().setSystemUiVisibility(uiOptions);

        getWindow().setNavigationBarColor(getResources().getColor(R.color.colorWindowBackground));

        // Must exist before checkPermission below, which posts messages to it.
        mHandler = new EventHandler();
        setupActionBar();

        // Restores the check flag and both lists, so a recreated activity neither reruns the
        // initial check nor loses the direct list that onRequestPermissionsResult consults.
        if (bundle != null) {
            mInitialPermissionsChecked = bundle.getBoolean(KEY_INITIAL_PERMISSIONS_CHECKED, false);
            mPermissionsToRequest = bundle.getStringArrayList(KEY_PERMISSIONS_TO_REQUEST);
            mPermissionsToRequestDirectly = bundle.getStringArrayList(KEY_PERMISSIONS_TO_REQUEST_DIRECTLY);
        }

        // Runs the check once per activity instance; later steps come only through the handler
        // chain.
        if (!mInitialPermissionsChecked) {
            mInitialPermissionsChecked = true;
            checkPermission();
        }
    }

    private void setupActionBar() {
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Respond to the action bar's Up/Home button
        int itemId = item.getItemId();
        // Sends the action-bar Up arrow enabled in setupActionBar down the same path as the Back
        // key, including the HomeActivity shutdown in onBackPressed.
        if (itemId == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts the backend's timed refresh every time the screen resumes; onPause leaves it
        // running, and only Back on HomeActivity stops it. The BLE receiver is registered only
        // between onResume and onPause, so the data error dialog is shown only by the screen in
        // front.
        mViewModel.startBackendRefresh();
        // 注册蓝牙连接的广播接收器
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(bleConnectReceiver,
                new IntentFilter("com.talletia.fwainstall.ble_state"));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Balances the registration made in onResume.
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(bleConnectReceiver);
    }

    @Override
    public void onBackPressed() {
        // Leaving HomeActivity stops the timed refresh and calls exitDetector before the default
        // Back handling runs.
        if (this instanceof HomeActivity) {
            mViewModel.stopBackendRefresh();
            AppBackend.getInstance(this).exitDetector();
        }
        super.onBackPressed();
    }

    /**
     * Puts every missing dangerous permission from getPermissionsToCheck into the rationale list
     * or the direct list, then posts a single message. That message is the explanation dialog when
     * the rationale list has entries, else the direct request. When nothing is missing nothing is
     * posted, and onPermissionsCheckDone is not called from here.
     */
    private void checkPermission() {
        String[] permissionGroup = getPermissionsToCheck();
        if (permissionGroup == null || permissionGroup.length <= 0) {
            return;
        }

        // Cleared first so lists restored from saved state or left by an earlier run are not
        // requested twice.
        mPermissionsToRequest.clear();
        mPermissionsToRequestDirectly.clear();

        List<String> validPermissions = getAllRuntimePermissions();
        for (String permission : permissionGroup) {
            if (!validPermissions.isEmpty() && validPermissions.contains(permission)
                    && checkSelfPermission(permission)
                    != PackageManager.PERMISSION_GRANTED) {
                ZLog.d(TAG, "Permission need : " + permission);
                // True when the user has denied the permission before without blocking further
                // prompts, so it waits for the explanation dialog; a permission never asked for,
                // or one the user has blocked, goes to the direct list.
                if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                        permission)) {
                    mPermissionsToRequest.add(permission);
                } else {
                    mPermissionsToRequestDirectly.add(permission);
                }
            }
        }
        if (mPermissionsToRequest.size() > 0) {
            mHandler.sendEmptyMessage(EventHandler.MSG_REQUEST_PERMISSION_DIALOG);
        } else if (mPermissionsToRequestDirectly.size() > 0) {
            mHandler.sendEmptyMessage(EventHandler.MSG_REQUEST_PERMISSIONS_DIRECTLY);
        }
    }

    /**
     * Runs after OK in the explanation dialog and requests the rationale list; the result comes
     * back in onRequestPermissionsResult with REQUIRE_PERMISSIONS_CODE.
     */
    private void doRequestPermissions() {
        if (mPermissionsToRequest.isEmpty()) {
            return;
        }
        // 打开通知权限: in the same request, as a second request while one is pending is refused.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Also skips POST_NOTIFICATIONS when the direct list already holds it, so it is asked
            // for only once across the two requests.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED
                    && !mPermissionsToRequest.contains(Manifest.permission.POST_NOTIFICATIONS)
                    && !mPermissionsToRequestDirectly.contains(Manifest.permission.POST_NOTIFICATIONS)) {
                mPermissionsToRequest.add(Manifest.permission.POST_NOTIFICATIONS);
            }
        }
        // The guard above makes the list non-empty, so toArray with a one-slot array returns
        // exactly the list's entries: a single entry fills the slot, and more entries get a new
        // array.
        requestPermissions(mPermissionsToRequest.toArray(new String[1]),
                REQUIRE_PERMISSIONS_CODE);
    }

    /**
     * Requests the direct list, either straight from checkPermission or after the rationale
     * request returns; its result comes back with REQUIRE_PERMISSIONS_DIRECTLY_CODE.
     */
    private void doRequestPermissionsDirectly() {
        if (mPermissionsToRequestDirectly.isEmpty()) {
            return;
        }
        // 打开通知权限: in the same request, as a second request while one is pending is refused.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED
                    && !mPermissionsToRequestDirectly.contains(Manifest.permission.POST_NOTIFICATIONS)) {
                mPermissionsToRequestDirectly.add(Manifest.permission.POST_NOTIFICATIONS);
            }
        }
        requestPermissions(mPermissionsToRequestDirectly.toArray(new String[1]),
                REQUIRE_PERMISSIONS_DIRECTLY_CODE);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions,
                                           final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Ignores the grant results and only moves the chain on. Example: rationale list [A] and
        // direct list [B] give the dialog, then a request for A, then on code 1 a request for B,
        // then on code 2 the final check, which reads the real grant state.
        switch (requestCode) {
            case REQUIRE_PERMISSIONS_CODE:
                mPermissionsToRequest.clear();
                if (mPermissionsToRequestDirectly.size() > 0) {
                    mHandler.sendEmptyMessage(EventHandler.MSG_REQUEST_PERMISSIONS_DIRECTLY);
                } else {
                    mHandler.sendEmptyMessage(EventHandler.MSG_CHECK_PERMISSIONS_RESULT);
                }
                break;
            case REQUIRE_PERMISSIONS_DIRECTLY_CODE:
                mPermissionsToRequestDirectly.clear();
                mHandler.sendEmptyMessage(EventHandler.MSG_CHECK_PERMISSIONS_RESULT);
                break;
            default:
                break;
        }
    }

    /**
     * Returns the manifest-requested permissions whose protection level has the dangerous bit. A
     * permission the device does not define is skipped; the loop goes on with the rest.
     */
    protected List<String> getAllRuntimePermissions() {
        List<String> permissions = new ArrayList<>();
        PackageManager packageManager = getPackageManager();
        String packageName = getPackageName();
        try {
            PackageInfo info =
                    packageManager.getPackageInfo(packageName, PackageManager.GET_PERMISSIONS);
            String[] permissionStrings = info.requestedPermissions;
            if (permissionStrings != null) {
                for (String permString : permissionStrings) {
                    PermissionInfo permInfo;
                    try {
                        permInfo = packageManager.getPermissionInfo(permString, 0);
                    } catch (NameNotFoundException e) {
                        continue;
                    }
                    // protectionLevel is a bit mask, so the dangerous bit is tested rather than
                    // the whole value, which may carry extra flag bits.
                    if ((permInfo.protectionLevel & PermissionInfo.PROTECTION_DANGEROUS) != 0) {
                        permissions.add(permInfo.name);
                    }
                }
            }
        } catch (NameNotFoundException e) {
            // If the app's own package info cannot be read, the list is empty, and every check
            // above then treats all listed permissions as not needing a request.
            e.printStackTrace();
        }

        return permissions;
    }

    /**
     * Each call creates a new fragment, which later calls createDialog with this id; every such
     * fragment uses the class name as its tag.
     */
    protected void popupDialog(final int id, final boolean cancellable) {
        BaseDialogFragment fragment = BaseDialogFragment.newInstance(id, cancellable);
        fragment.show(getSupportFragmentManager(), BaseDialogFragment.class.getName());
    }

    @Override
    public Dialog createDialog(final int id) {
        // Called by BaseDialogFragment with the id that was passed to popupDialog; ids not handled
        // here return null.
        switch (id) {
            case DIALOG_PERMISSION_REQUIRE:
                return new AlertDialog.Builder(this)
                        .setMessage(R.string.permission_permission_rationale)
                        .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                            mHandler.sendEmptyMessage(EventHandler.MSG_REQUEST_PERMISSIONS);
                        })
                        .setNegativeButton(android.R.string.cancel, (dialog, which) -> {
                            mHandler.sendEmptyMessage(EventHandler.MSG_CHECK_PERMISSIONS_RESULT);
                        }).create();

            case DIALOG_PERMISSION_REQUIRE_FAIL:
                return new AlertDialog.Builder(this)
                        .setMessage(R.string.permission_permission_failed)
                        .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                            onPermissionsCheckDone();
                        }).create();
            case DIALOG_LOADING:
                return createLoadingDialog();
            case DIALOG_LOCAL_LOGOUT_WARNING:
                return createLocalLogoutWarningDialog();
            case DIALOG_LOCAL_DATA_ERROR:
                return createLocalDataErrorDialog();
            default:
                return null;
        }
    }

    /**
     * Shown for the BLE error broadcast; OK runs reConnect.
     */
    private Dialog createLocalDataErrorDialog() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle(R.string.hint)
                .setMessage(R.string.device_data_error)
                .setPositiveButton(android.R.string.ok, (dialog1, which) -> {
                    reConnect();
                });

        return dialog.create();
    }

    /**
     * Reads the current device type, ends the session with exitDetector, and for BLE_MANAGER or
     * WIFI_MANAGER creates a new manager of that type and opens the matching connect screen in a
     * SubActivity; any other type returns to HomeActivity.
     */
    private void reConnect() {
        String deviceType = AppBackend.getInstance(this).getCurrentDeviceType();
        AppBackend.getInstance(this).exitDetector();

        if ("BLE_MANAGER".equals(deviceType)) {
            DeviceManagerHelper.getInstance(getApplication()).createManager(deviceType);
            SubActivity.launch(this, BlueToothScanFragment.class, getString(R.string.connect_to_ble_device_title));
        } else if ("WIFI_MANAGER".equals(deviceType)) {
            DeviceManagerHelper.getInstance(getApplication()).createManager(deviceType);
            SubActivity.launch(this, LoginFragment.class, getString(R.string.connect_to_wifi_device_title));
        } else {
            goHome();
        }
    }

    /**
     * Shared by the lost-login and lost-device observers; OK returns to HomeActivity.
     */
    private Dialog createLocalLogoutWarningDialog() {
        ManagedDevice device = AppBackend.getInstance(this).mManagedDevicesInfo.getValue().mCurrentManagedDevice;
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle(R.string.hint)
                .setMessage(R.string.device_disconnected_warning)
                .setPositiveButton(android.R.string.ok, (dialog1, which) -> {
                    goHome();
                });

        return dialog.create();
    }

    /**
     * Has no content and no dim behind it; it is shown through showLoadingDialog.
     */
    private Dialog createLoadingDialog() {
        AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        return dialog;
    }

    /**
     * Returns early while one is showing, so repeated calls leave a single dialog until
     * removeLoadingDialog clears the field.
     */
    protected void showLoadingDialog() {
        if (mLoadingDialog != null) {
            return;
        }
        mLoadingDialog = BaseDialogFragment.newInstance(DIALOG_LOADING, false);
        mLoadingDialog.show(getSupportFragmentManager(), BaseDialogFragment.class.getName());
    }

    /**
     * Clearing the field after dismiss lets the next showLoadingDialog create a new dialog; with
     * none showing the call does nothing.
     */
    protected void removeLoadingDialog() {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
            mLoadingDialog = null;
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any permission-chain message still queued, so none runs after the activity is
        // gone.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // onCreate reads these keys back from the same bundle, and onRestoreInstanceState reads
        // them again later.
        super.onSaveInstanceState(outState);
        if (outState != null) {
            outState.putBoolean(KEY_INITIAL_PERMISSIONS_CHECKED, mInitialPermissionsChecked);
            outState.putStringArrayList(KEY_PERMISSIONS_TO_REQUEST, mPermissionsToRequest);
            outState.putStringArrayList(KEY_PERMISSIONS_TO_REQUEST_DIRECTLY, mPermissionsToRequestDirectly);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Repeats the restore already done in onCreate, with the same keys, so the values agree.
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            mInitialPermissionsChecked = savedInstanceState.getBoolean(KEY_INITIAL_PERMISSIONS_CHECKED, false);
            mPermissionsToRequest = savedInstanceState.getStringArrayList(KEY_PERMISSIONS_TO_REQUEST);
            mPermissionsToRequestDirectly = savedInstanceState.getStringArrayList(KEY_PERMISSIONS_TO_REQUEST_DIRECTLY);
        }
    }

    /**
     * 点击空白处隐藏键盘
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is tested, and the event always goes on to super, so the tapped view
        // still receives it after the EditText loses focus.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (v instanceof EditText) {
                Rect outRect = new Rect();
                v.getGlobalVisibleRect(outRect);
                // A touch inside the focused EditText's visible bounds keeps focus and the
                // keyboard; a touch outside them drops both.
                if (!outRect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
                    v.clearFocus();
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    }
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }


    /**
     * Starts HomeActivity without finishing this activity and without intent flags.
     */
    protected void goHome() {
        Intent intent = new Intent(this, HomeActivity.class);
        startActivity(intent);
    }

    private BroadcastReceiver bleConnectReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, Intent intent) {
            // -1 is used when the extra is missing; any value other than
            // BLEDeviceManager.BLE_ERROR is only logged.
            int newConnectionState = intent.getIntExtra("ble_state", -1);
            ZLog.d(TAG, "Connection state changed for:   new state: " + newConnectionState);
            // State 3 is reported when the BLE data is broken
            if (newConnectionState == BLEDeviceManager.BLE_ERROR) {
                ZLog.d(TAG, "BLE_ERROR");
                popupDialog(DIALOG_LOCAL_DATA_ERROR, false);
            } else {
                ZLog.d(TAG, "BLE state = " + newConnectionState);
            }
        }
    };

    /**
     * Each permission step runs as a message on the main looper, so a step posted from a callback
     * or a dialog click executes on a later pass of the main thread, not inside the caller.
     */
    private class EventHandler extends Handler {
        private static final int MSG_REQUEST_PERMISSION_DIALOG = 1;
        private static final int MSG_REQUEST_PERMISSION_FIAL_DIALOG = 2;
        private static final int MSG_REQUEST_PERMISSIONS = 3;
        private static final int MSG_REQUEST_PERMISSIONS_DIRECTLY = 4;
        private static final int MSG_CHECK_PERMISSIONS_RESULT = 5;

        public EventHandler() {
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(final Message msg) {

            switch (msg.what) {
                case MSG_REQUEST_PERMISSION_DIALOG:
                    popupDialog(DIALOG_PERMISSION_REQUIRE, false);
                    break;
                case MSG_REQUEST_PERMISSION_FIAL_DIALOG:
                    popupDialog(DIALOG_PERMISSION_REQUIRE_FAIL, false);
                    break;
                case MSG_REQUEST_PERMISSIONS:
                    doRequestPermissions();
                    break;
                case MSG_REQUEST_PERMISSIONS_DIRECTLY:
                    doRequestPermissionsDirectly();
                    break;
                case MSG_CHECK_PERMISSIONS_RESULT:
                    doCheckPermissionsResult();
                    break;
                default:
                    break;
            }
        }
    }

}
