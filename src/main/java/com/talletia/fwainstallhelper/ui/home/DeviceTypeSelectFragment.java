/*
 * Lets the user choose between a Bluetooth LE and a Wi-Fi connection to the device. Each choice
 * first checks system state through DeviceTypeSelectViewModel: the BLE path needs location
 * services and then Bluetooth, and the Wi-Fi path needs an active Wi-Fi connection. If a condition
 * is missing, a dialog id is shown; createDialog maps that id to an AlertDialog that sends the
 * user to the matching system screen. Once the conditions hold, the view model registers the
 * manager type, SubActivity opens the next fragment, and the hosting activity is finished.
 */
package com.talletia.fwainstallhelper.ui.home;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.talletia.fwainstallhelper.ui.BaseFragment;
import com.talletia.fwainstallhelper.ui.SubActivity;
import com.talletia.fwainstallhelper.ui.ble.BlueToothScanFragment;
import com.talletia.fwainstallhelper.ui.login.LoginFragment;
import com.talletia.fwainstallwizard.R;

import java.util.Locale;

public class DeviceTypeSelectFragment extends BaseFragment {

    private View mWifiConnectLayout;

    private View mBleConnectLayout;

    private TextView mBleConnect;

    private TextView mWifiConnect;

    private DeviceTypeSelectViewModel mViewModel;

    /**
     * Locale strings compared against Locale.getDefault().toString() by isSmallTextSize.
     */
    private static final String DE_LANGUAGE = "de_DE";

    private static final String DE_LANGUAGE_A = "de_AT";

    private static final String BG_LANGUAGE = "bg_BG";

    /**
     * Dialog ids handled by createDialog; any other id falls through to the base class.
     */
    private static final int DIALOG_BLUETOOTH_OPEN = 101;

    private static final int DIALOG_LOCATION_OPEN = 102;

    private static final int DIALOG_WIFI_CONNECTED = 103;

    /**
     * Request code for the Bluetooth enable intent, matched in onActivityResult.
     */
    private static final int REQUEST_CODE = 130;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mViewModel = new ViewModelProvider(this).get(DeviceTypeSelectViewModel.class);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.device_tyle_select_fragment, container, false);
        mBleConnect = view.findViewById(R.id.tv_ble_connection);
        mWifiConnect = view.findViewById(R.id.tv_wifi_connection);
        mBleConnectLayout = view.findViewById(R.id.layout_ble_device);

        mBleConnectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Location is checked before Bluetooth, so with both off the location dialog
                // appears first, and Bluetooth is only checked on a later tap.
                if (!mViewModel.isLocationServiceEnable()) {
                    popupDialog(DIALOG_LOCATION_OPEN, true);
                } else if (!mViewModel.isBluetoothOn()) {
                    popupDialog(DIALOG_BLUETOOTH_OPEN, true);
                } else {
                    selectBleDevice();
                }
            }
        });

        mWifiConnectLayout = view.findViewById(R.id.layout_wifi_device);

        mWifiConnectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The manager type is registered before the login screen is launched, and
                // finishing the activity removes this selection screen from the back stack.
                if (mViewModel.isWifiConnected()) {
                    mViewModel.setDeviceType("WIFI_MANAGER");
                    SubActivity.launch(getActivity(), LoginFragment.class, getString(R.string.connect_to_wifi_device_title));
                    getActivity().finish();
                } else {
                    popupDialog(DIALOG_WIFI_CONNECTED, true);
                }
            }
        });
        return view;
    }

    @Override
    protected void initViews() {
        // Shrinks both labels to 20 sp (TextView.setTextSize uses sp) for the German and Bulgarian
        // locales listed in the constants.
        if (isSmallTextSize()) {
            mBleConnect.setTextSize(20);
            mWifiConnect.setTextSize(20);
        }
    }

    @Override
    public Dialog createDialog(int dialogId) {
        switch (dialogId) {
            case DIALOG_BLUETOOTH_OPEN:
                return createBluetoothOpenDialog();
            case DIALOG_LOCATION_OPEN:
                return createLocationDialog();
            case DIALOG_WIFI_CONNECTED:
                return createWifiPromptDialog();
            default:
                return super.createDialog(dialogId);
        }
    }

    /**
     * The positive button asks the system to enable Bluetooth through ACTION_REQUEST_ENABLE, and
     * the outcome comes back to onActivityResult under REQUEST_CODE.
     */
    private Dialog createBluetoothOpenDialog() {
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.hint)
                .setMessage(R.string.bluetooth_open_hint)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(R.string.open, (dialog, which) -> startActivityForResult(
                        new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), REQUEST_CODE))
                .create();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an accepted request under this code continues to the BLE scan; a cancel leaves the
        // user here. Location is not rechecked, since it was confirmed before the Bluetooth dialog
        // could appear.
        if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            selectBleDevice();
        }
    }

    /**
     * Opens the system location settings. Nothing waits for a result, so the user must tap the BLE
     * option again after returning.
     */
    private Dialog createLocationDialog() {
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.hint)
                .setMessage(R.string.location_open_hint)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(R.string.open, (dialog, which) -> openGPS())
                .create();
    }

    /**
     * Opens the system Wi-Fi settings; as with location, the Wi-Fi option must be tapped again
     * after connecting.
     */
    private Dialog createWifiPromptDialog() {
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.hint)
                .setMessage(R.string.wifi_connect_hint)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(R.string.open, (dialog, which) -> openWIFI())
                .create();
    }

    private void openGPS() {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        startActivity(intent);
    }

    private void openWIFI() {
        Intent intent = new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS);
        startActivity(intent);
    }

    /**
     * Registers "BLE_MANAGER", opens BlueToothScanFragment in a SubActivity and finishes the
     * current activity, the same sequence the Wi-Fi path uses with the login screen.
     */
    private void selectBleDevice() {
        mViewModel.setDeviceType("BLE_MANAGER");
        SubActivity.launch(getActivity(), BlueToothScanFragment.class, getString(R.string.connect_to_ble_device_title));
        getActivity().finish();
    }

    /**
     * Requires an exact match on the default locale string: "de_DE", "de_AT" and "bg_BG" match,
     * while "de_CH" or a bare "de" do not.
     */
    private boolean isSmallTextSize() {
        return BG_LANGUAGE.equals(Locale.getDefault().toString())
                || DE_LANGUAGE.equals(Locale.getDefault().toString())
                || DE_LANGUAGE_A.equals(Locale.getDefault().toString());
    }
}
