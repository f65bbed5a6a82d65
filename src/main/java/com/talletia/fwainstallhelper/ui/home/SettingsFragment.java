/*
 * Shows two device settings, network mode and installation location, from the SettingsViewModel
 * LiveData, and pushes the user's choice back through the same view model. updateViews fills both
 * rows and runs from onCreate, from initViews and on every MobileNetworkInfo change. It guards its
 * view writes with null checks because its first run comes before onCreateView. Tapping a row
 * calls popupDialog with a reference code, and createDialog builds the single-choice AlertDialog
 * for that code, whose selection is sent at once. The index and string helpers convert between
 * device strings, list positions and display labels.
 */
package com.talletia.fwainstallhelper.ui.home;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.talletia.fwainstallhelper.backend.device.ManagedDevicesInfo;
import com.talletia.fwainstallhelper.devicemanager.deviceinfo.MobileNetworkInfo;
import com.talletia.fwainstallhelper.ui.BaseDialogFragment;
import com.talletia.fwainstallhelper.ui.BaseFragment;
import com.talletia.fwainstallhelper.utils.ZLog;
import com.talletia.fwainstallwizard.R;

/**
 * SettingsFragment - for network mode and install location settings.
 */
public class SettingsFragment extends BaseFragment implements Observer<MobileNetworkInfo> {
    public static final String TAG = "SettingsFragment";
    /**
     * Value of mDeviceSupportDock that keeps the location row and shows its summary; any other
     * value hides the row.
     */
    private static final String DEVICE_SUPPORT_DOCK = "1";
    /**
     * Value of mSupportNetSelect that keeps the network mode row usable.
     */
    private static final String HAS_NET_SELECT_TAG = "1";
    /**
     * Codes passed to popupDialog and matched in createDialog to pick which dialog to build.
     */
    private static final int DIALOG_NET_SELECT_GUIDE = 107;
    private static final int DIALOG_INSTALL_LOCATION = 108;

    private RelativeLayout mLayoutNetSelect;
    private TextView mTVNetSelect;
    private RelativeLayout mLocationLayout;
    private TextView mLocationSummary;
    /**
     * Read from the activity's "isRing" intent extra, default false; notifications are enabled
     * only when it is true.
     */
    private boolean mIsRing;

    public SettingsViewModel mViewModel;
    public DeviceInfoViewModel mDeviceInfoViewModel;
    /**
     * Location last read by updateViews; the location dialog uses it to preselect an item.
     */
    private String mLocation;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.settings_fragment, container, false);
        mTVNetSelect = view.findViewById(R.id.text_net);
        mLayoutNetSelect = view.findViewById(R.id.layout_device_type_ble);

        mLayoutNetSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // open band selection dialog
                popupDialog(DIALOG_NET_SELECT_GUIDE, false);
            }
        });
        mLocationSummary = view.findViewById(R.id.text_location_summary);
        mLocationLayout = view.findViewById(R.id.layout_install_location);
        mLocationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // open install location dialog
                popupDialog(DIALOG_INSTALL_LOCATION, false);
            }
        });

        return view;
    }

    @Override
    protected void initViews() {
        updateViews();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mViewModel = new ViewModelProvider(this).get(SettingsViewModel.class);
        mViewModel.mMobileNetworkInfo.observe(this, this);
        // This runs before onCreateView, so the views are null and mDeviceInfoViewModel is not yet set.
        // Both LiveData values must already be present, because they are dereferenced without
        // checks.
        updateViews();
        // This is read after the first updateViews, and mDeviceInfoViewModel is still null then,
        // so that run skips the notification step entirely.
        mIsRing = getActivity().getIntent().getBooleanExtra("isRing", false);
        mDeviceInfoViewModel = new ViewModelProvider(this).get(DeviceInfoViewModel.class);
        if (mIsRing) {
            // This enables notifications through SettingsViewModel without looking at signal,
            // while updateViews separately sets DeviceInfoViewModel's flag from ring and signal.
            mViewModel.setAppNotificationEnable(true);
        }
    }

    private void updateViews() {
        MobileNetworkInfo mobileNetworkInfo = mViewModel.mMobileNetworkInfo.getValue();
        ManagedDevicesInfo managedDevicesInfo = mViewModel.mManagedDevicesInfo.getValue();
        if (mTVNetSelect != null) {
            mTVNetSelect.setText(getModeShow(mobileNetworkInfo.mNetSelectMode));
        } else {
            ZLog.e(TAG, "mTVNetSelect is null");
        }
        // if this device doesn't support net select, the entry is disabled
        if (!HAS_NET_SELECT_TAG.equals(mViewModel.mManagedDevicesInfo.getValue().mCurrentManagedDevice.mSupportNetSelect)) {
            if (mLayoutNetSelect != null) {
                mLayoutNetSelect.setEnabled(false);
                mLayoutNetSelect.setAlpha(0.38f);
                // mTVNetSelect is bound in the same onCreateView as mLayoutNetSelect, so it is
                // non-null whenever this line runs.
                mTVNetSelect.setVisibility(View.GONE);
            }
        }
        ZLog.d("debugtag", "mIsRing ===" + mIsRing);
        if (mDeviceInfoViewModel != null) {
            try {
                // For example "15" gives true and "0" gives false; a null, empty or non-numeric
                // value throws NumberFormatException and turns notifications off.
                boolean hasSignal = Integer.parseInt(mobileNetworkInfo.mSignal_quality) > 0;
                mDeviceInfoViewModel.setAppNotificationEnable(mIsRing && hasSignal);
            } catch (NumberFormatException e){
                mDeviceInfoViewModel.setAppNotificationEnable(false);
                ZLog.e(TAG, "Invalid signal quality: " + e);
            }
        }
        mLocation = mViewModel.mManagedDevicesInfo.getValue().mCurrentManagedDevice.mDeviceInstallationLocation;
        ZLog.d(TAG, "mLocation = " + mLocation);
        // Without dock support the location row is hidden rather than shown with a summary.
        if (DEVICE_SUPPORT_DOCK.equals(mViewModel.mManagedDevicesInfo.getValue().mCurrentManagedDevice.mDeviceSupportDock)) {
            if (mLocationSummary != null) {
                // A null location would throw in getLocationShow's switch; unknown strings show
                // "--".
                mLocationSummary.setText(getLocationShow(mLocation));
            }
        } else {
            if (mLocationLayout != null) {
                mLocationLayout.setVisibility(View.GONE);
            }
        }
    }

    private Dialog createPickModeSelectedDialog() {
        MobileNetworkInfo mobileNetworkInfo = mViewModel.mMobileNetworkInfo.getValue();
        // Stays empty if the views are not bound, which getModeIndex turns into position 0.
        String mode = "";

        if (mTVNetSelect != null) {
            ZLog.d(TAG, "mobileNetworkInfo.mNetSelectMode ===" + mobileNetworkInfo.mNetSelectMode);
            mode = mobileNetworkInfo.mNetSelectMode;
        } else {
            ZLog.e(TAG, "mTVNetSelect is null");
        }
        int checked = getModeIndex(mode);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setCustomTitle(customTitle(getString(R.string.net_mode)));
        // Picking item i sends getModeSend(i) straight away with no confirm step; for example item
        // 3 sends "4".
        builder.setSingleChoiceItems(R.array.restart_mode_choice, checked, (dialogInterface, i) -> {
            String band = getModeSend(i);
            ZLog.d(TAG, "sendBandToCPE send ===" + band);
            mViewModel.sendBandToCPE(band);
            dialogInterface.dismiss();
        });
        // Cancel only closes the dialog; nothing is sent and the shown mode is unchanged.
        builder.setNegativeButton(R.string.cancel, (dialog, which) -> {
            dialog.dismiss();
        });
        return builder.create();
    }

    private Dialog createInstallLocationDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setCustomTitle(customTitle(getString(R.string.install_location_title)));
        // Preselects from mLocation as of the last updateViews; null here would throw, and unknown
        // values select position 0.
        builder.setSingleChoiceItems(R.array.install_location_choice, getLocationIndex(mLocation),
                (dialogInterface, i) -> {
            String location = getLocationSend(i);
            ZLog.d(TAG, "sendInstallationLocationToCPE send ===" + location);
            mViewModel.sendInstallationLocationToCPE(location);
            dialogInterface.dismiss();
        });
        builder.setNegativeButton(R.string.cancel, (dialog, which) -> {
            dialog.dismiss();
        });
        return builder.create();
    }

    public TextView customTitle(String title) {                   // custom title for the dialogs.
        TextView customView = new TextView(getActivity());
        customView.setGravity(Gravity.CENTER);
        customView.getPaint().setFakeBoldText(true);
        // With COMPLEX_UNIT_PX applyDimension returns 16 unchanged, and setTextSize(float) reads
        // it as sp, so the title is 16 sp.
        customView.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, 16,
                getResources().getDisplayMetrics()));
        customView.setPadding(0, this.getResources().getDimensionPixelSize(R.dimen.padding_18),
                0, this.getResources().getDimensionPixelSize(R.dimen.padding_16));
        customView.setTextColor(Color.BLACK);      // set title's text color to black color
        customView.setText(title);              // set the title name
        return customView;
    }

    @Override
    protected void popupDialog(int reference, boolean cancelable) {
        // Showing through the child fragment manager can throw IllegalStateException, for example
        // once state has been saved; the error is logged and no dialog appears.
        try {
            BaseDialogFragment dialog = BaseDialogFragment.newInstance(reference, cancelable);
            dialog.show(getChildFragmentManager(), BaseDialogFragment.class.getName());
        }catch (IllegalStateException e){
            ZLog.e(TAG, "IllegalStateException " +e);
        }
    }

    @Override
    public Dialog createDialog(int reference) {
        // Other codes fall through to BaseFragment's createDialog.
        switch (reference) {
            case DIALOG_NET_SELECT_GUIDE:
                return createPickModeSelectedDialog();
            case DIALOG_INSTALL_LOCATION:
                return createInstallLocationDialog();
            default:
                return super.createDialog(reference);
        }
    }

    public int getLocationIndex(String name) {
        int index = 0;
        // Inverse of getLocationSend: "Indoor" gives 0, "Outdoor" 1 and anything else 0; a null
        // name throws because a switch on a String dereferences it.
        switch (name) {
            case "Indoor":
                index = 0;
                break;
            case "Outdoor":
                index = 1;
                break;
            default:
        }
        return index;
    }

    /**
     * Out-of-range positions fall back to "Indoor", the same as position 0.
     */
    public String getLocationSend(int index) {
        String name = "Indoor";
        switch (index) {
            case 0:
                name = "Indoor";
                break;
            case 1:
                name = "Outdoor";
                break;
            default:
        }
        return name;
    }

    public String getLocationShow(String name) {
        String location = "--";
        switch (name) {
            case "Indoor":
                location = getString(R.string.install_location_indoor);
                break;
            case "Outdoor":
                location = getString(R.string.install_location_outdoor);
                break;
            default:
        }
        return location;
    }

    /**
     * List position of a mode in the choice array; "Only_5G", "" and unknown modes all give 0,
     * which getModeSend maps to "23". So opening the dialog with "LTE_AND_5G" checks item 1, whose
     * code is "24".
     */
    public int getModeIndex(String mode) {
        int index = 0;
        switch (mode) {
            case "LTE_AND_5G":
                index = 1;
                break;
            case "Only_WCDMA":
                index = 2;
                break;
            case "Only_LTE":
                index = 3;
                break;
            default:
        }
        return index;
    }

    /**
     * Unlike getModeIndex this knows "Only_5G"; any other unknown mode shows "--", and a null mode
     * throws.
     */
    public String getModeShow(String mode) {
        String info;
        switch (mode) {
            case "LTE_AND_5G":
                info = getString(R.string.LTE_AND_5G);
                break;
            case "Only_WCDMA":
                info = getString(R.string.Only_WCDMA);
                break;
            case "Only_LTE":
                info = getString(R.string.Only_LTE);
                break;
            case "Only_5G":
                info = getString(R.string.Only_5G);
                break;
            default:
                info = "--";
                break;
        }
        return info;
    }

    /**
     * Band code sent to the device for each position; position 0 and any out-of-range position
     * both send "23".
     */
    public String getModeSend(int index) {
        String band;
        switch (index) {
            case 0:
                band = "23";
                break;
            case 1:
                band = "24";
                break;
            case 2:
                band = "2";
                break;
            case 3:
                band = "4";
                break;
            default:
                band = "23";
                break;
        }
        return band;
    }

    @Override
    public void onChanged(MobileNetworkInfo mobileNetworkInfo) {
        // Each network info change refreshes both rows and recomputes the notification flag from
        // the new signal quality.
        updateViews();
    }


    @Override
    public boolean isNeedDeviceExist() {
        return true;
    }

    @Override
    public boolean isNeedDeviceLogined() {
        return true;
    }
}
