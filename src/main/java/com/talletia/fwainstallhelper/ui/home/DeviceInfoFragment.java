/*
 * Shows the state of the currently managed device and runs a signal-detection session from the
 * home screen. The fragment observes four LiveData values of DeviceInfoViewModel itself, and any
 * change triggers a full redraw. Each redraw picks one of three panels: no SIM, device ready, or
 * detection running with signal level and network metrics. The detection button, a guide dialog of
 * looping instruction videos, and a chain of result, rename and warning dialogs all end in
 * view-model calls such as startSignalDetection, stopSignalDetection and saveLocation. Menu items
 * and the detail link open other screens through SubActivity, passing whether a sound was playing
 * before it was stopped.
 */
package com.talletia.fwainstallhelper.ui.home;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.talletia.fwainstallhelper.backend.AppBackend;
import com.talletia.fwainstallhelper.backend.device.ManagedDevicesInfo;
import com.talletia.fwainstallhelper.devicemanager.ble.action.GetDeviceInfo;
import com.talletia.fwainstallhelper.devicemanager.deviceinfo.MobileNetworkInfo;
import com.talletia.fwainstallhelper.devicemanager.deviceinfo.SignalLevel;
import com.talletia.fwainstallhelper.provider.SecuritySettings;
import com.talletia.fwainstallhelper.ui.BaseFragment;
import com.talletia.fwainstallhelper.ui.SubActivity;
import com.talletia.fwainstallhelper.ui.widget.DotsPageIndicator;
import com.talletia.fwainstallhelper.ui.widget.SignalLevelIndicator;
import com.talletia.fwainstallhelper.utils.NetworkTypeUtils;
import com.talletia.fwainstallhelper.utils.SoundPoolManager;
import com.talletia.fwainstallhelper.utils.ZLog;
import com.talletia.fwainstallwizard.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Device info.
 */
public class DeviceInfoFragment extends BaseFragment implements Observer<Object>,
        ViewPager.OnPageChangeListener, CompoundButton.OnCheckedChangeListener {

    private static final String TAG = "DeviceInfoFragment";

    /**
     * Menu item id added at runtime only for "BLE_MANAGER" devices. onOptionsItemSelected matches
     * it beside the R.id cases, so it must stay distinct from the home_menu item ids.
     */
    private static final int ACTIONBAR_INDICATE_LIGHT_ITEM = 5;
    /**
     * Matched as substrings of the upper-cased currentDeviceName to choose the guide videos.
     * DEVICE_MC889CA is tested before DEVICE_MC889E.
     */
    private static final String DEVICE_MC889CA = "MC889CA";
    private static final String DEVICE_MC889E = "MC889E";
    /**
     * When the current device's mSupportReflectTAnt equals this value, the guide dialog uses the
     * antenna variant of the wall video.
     */
    private static final String HAS_REFLECT_ANT_TAG = "1";

    /**
     * The not-ready panel (icon plus state text), the ready panel and the detection panel below
     * are toggled so that exactly one of them is visible after each updateViews pass.
     */
    private View mLayoutDeviceNotReady;
    private TextView mTvDeviceNotReadyState;
    private ImageView mIconDeviceNotReadyState;
    private View mLayoutDeviceReady;

    private View mLayoutSignalDetection;
    /**
     * mInfoLte, mInfo5G and mRelativeLayout3g are alternatives, and updateSignalVisiable shows
     * exactly one of them per network type.
     */
    private View mInfoLte;
    private View mInfo5G;
    private TextView mTvSinr;
    private TextView mTvRsrp;
    private TextView mTvSinr_5G;
    private TextView mTvRsrp_5G;
    private TextView mTvNoService;
    private TextView mTvSeeDetail;
    private SignalLevelIndicator mSignalLevelIndicator;
    private CheckBox mCbAppNotification;
    private CheckBox mCbRouterNotification;
    private Button mBtDetection;
    private LinearLayout mLinearlayoutInfo;
    private RelativeLayout mRelativeLayout3g;
    private TextView mTextViewRscp;
    /**
     * Assigned only when the guide dialog is built. onPageSelected writes the tip for each guide
     * page into it.
     */
    private TextView mTextViewTips;
    private TextView mTextViewSinrLabel;
    private TextView mTextViewRsrpLabel;
    private TextView mTextViewSinrLabel_5g;
    private TextView mTextViewRsrpLabel_5g;
    /**
     * Holds the display label that updateInfos writes. updateSignalLevel reads it back and passes
     * it to the indicator.
     */
    private TextView mTexeViewNetworkType;

    /**
     * Dialog ids passed to popupDialog and mapped to builders in createDialog.
     */
    private static final int DIALOG_SIGNAL_DETECTION_GUIDE = 101;
    private static final int DIALOG_SIGNAL_DETECTION_RESULT_SUGGESTION = 102;
    private static final int DIALOG_LOCATION_RENAME = 103;
    private static final int DIALOG_EXIT_NAME_EDIT_WARNING = 104;
    private static final int DIALOG_TIME_OUT = 105;
    private static final int DIALOG_SWITCH_DEVICE = 106;

    private DeviceInfoViewModel mViewModel;
    /**
     * Assigned in onCreateOptionsMenu from AppBackend. createSwitchDeviceDialog reads it to decide
     * whether to open the BLE scan screen.
     */
    private String mDeviceType;

    /**
     * Upper-cased in onCreate so the substring checks against the upper-case model constants
     * ignore the stored name's case. For example, "mc889e-x" becomes "MC889E-X" and matches
     * DEVICE_MC889E.
     */
    private String currentDeviceName = "";

    /**
     * Compared with Locale.getDefault().toString(), which yields the language_COUNTRY form. A bare
     * "de" or "de_CH" therefore matches none of these.
     */
    private static final String PT_LANGUAGE = "pt_PT";
    private static final String DE_LANGUAGE = "de_DE";
    private static final String DE_LANGUAGE_A = "de_AT";
    private static final String EN_LANGUAGE = "en_US";
    private static final String BG_LANGUAGE = "bg_BG";
    private static final String PT_LANGUAGE_BR = "pt_BR";

    /**
     * The fragment itself is the lifecycle owner of every observer. LiveData delivers values only
     * once the fragment is started, which is after onCreateView has bound the views that
     * updateViews touches. The observers are removed when the fragment is destroyed.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        mViewModel = new ViewModelProvider(this).get(DeviceInfoViewModel.class);
        mViewModel.mManagedDevicesInfo.observe(this, this);
        mViewModel.mMobileNetworkInfo.observe(this, this);
        mViewModel.mSignalDetection.observe(this, this);
        // The timeout flag has its own observer, so a true value pops DIALOG_TIME_OUT instead of
        // triggering a redraw.
        mViewModel.mTimeOut.observe(this, timeout -> {
            if (timeout) {
                popupDialog(DIALOG_TIME_OUT, false);
            }
        });
        mViewModel.mSignalStrengthInfo.observe(this, this);

        currentDeviceName = SecuritySettings.getsInstance(getContext()).getCurrentDeviceName();
        currentDeviceName = currentDeviceName.toUpperCase();
    }

    /**
     * Inflates the layout and binds every view field. Each later redraw reuses these fields, so
     * any view that updateViews or its helpers touch must be bound here.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.device_info_fragment, container, false);

        mLayoutDeviceNotReady = v.findViewById(R.id.layout_device_not_ready);
        mIconDeviceNotReadyState = v.findViewById(R.id.icon_device_not_ready_state);
        mTvDeviceNotReadyState = v.findViewById(R.id.tv_device_not_ready_state);
        mLayoutDeviceReady = v.findViewById(R.id.layout_device_ready);

        mLayoutSignalDetection = v.findViewById(R.id.layout_signal_detection);
        mInfoLte = v.findViewById(R.id.info_lte);
        mInfo5G = v.findViewById(R.id.info_5G);
        mTvSinr = v.findViewById(R.id.tv_sinr);
        mTvRsrp = v.findViewById(R.id.tv_rsrp);
        mTvSinr_5G = v.findViewById(R.id.tv_sinr_5g);
        mTvRsrp_5G = v.findViewById(R.id.tv_rsrp_5g);
        mTvNoService = v.findViewById(R.id.no_service_tips);
        mTvSeeDetail = v.findViewById(R.id.tv_see_detail);
        mTvSeeDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToSignalDetail();
            }
        });
        mSignalLevelIndicator = v.findViewById(R.id.signal_level_indicator);
        mCbAppNotification = v.findViewById(R.id.checkbox_app_notification);
        mCbAppNotification.setOnCheckedChangeListener(this);
        mCbRouterNotification = v.findViewById(R.id.checkbox_router_notification);
        mCbRouterNotification.setOnCheckedChangeListener(this);
        mBtDetection = v.findViewById(R.id.bt_detection);
        mBtDetection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles on the current detection flag, which is unboxed and so must hold a
                // value. Stopping shows the result-suggestion dialog only when the view model has
                // a non-empty finish tip. Starting goes straight to startSignalDetection unless
                // the guide must be shown; in that case the guide's OK button starts detection.
                if (mViewModel.mSignalDetection.getValue()) {
                    // stop
                    mViewModel.stopSignalDetection();
                    if (!TextUtils.isEmpty(mViewModel.getCurrentFinishTip())) {
                        popupDialog(DIALOG_SIGNAL_DETECTION_RESULT_SUGGESTION, false);
                    }
                } else {
                    // start
                    if (!mViewModel.shouldShowSignalDetectionGuide()) {
                        mViewModel.startSignalDetection();
                    } else {
                        popupDialog(DIALOG_SIGNAL_DETECTION_GUIDE, false);
                    }
                }

            }
        });
        mLinearlayoutInfo = v.findViewById(R.id.linearlayout_info);
        mRelativeLayout3g = v.findViewById(R.id.info_3g);
        mTextViewRscp = v.findViewById(R.id.tv_rscp);
        mTexeViewNetworkType = v.findViewById(R.id.textview_network_type);
        mTextViewSinrLabel = v.findViewById(R.id.tv_sinr_label);
        mTextViewRsrpLabel = v.findViewById(R.id.tv_rsrp_label);
        mTextViewSinrLabel_5g = v.findViewById(R.id.tv_sinr_5g_label);
        mTextViewRsrpLabel_5g = v.findViewById(R.id.tv_rsrp_5g_label);
        return v;
    }

    /**
     * Adds the indicator-light action only when the current device type is "BLE_MANAGER". This is
     * also the only place mDeviceType is assigned.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.home_menu, menu);
        mDeviceType = AppBackend.getInstance(getContext()).getCurrentDeviceType();
        if (mDeviceType.equals("BLE_MANAGER")) {
            MenuItem item = menu.add(Menu.NONE, ACTIONBAR_INDICATE_LIGHT_ITEM, Menu.NONE, null);
            item.setIcon(getContext().getDrawable(R.drawable.ic_indicator_light));
            item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        Intent intent;
        // Ids from home_menu open sub-screens or the switch-device dialog.
        // ACTIONBAR_INDICATE_LIGHT_ITEM opens IndicateLightFragment by its class name, and any
        // other id goes to the superclass.
        switch (menuItem.getItemId()) {
            case R.id.device_detail:
                goToDeviceInfoDetail();
                return true;
            case R.id.detection_record:
                SubActivity.launch(getActivity(), SignalDetectionRecordFragment.class,
                        getString(R.string.menu_detection_record));
                return true;
            case R.id.switch_device:
                popupDialog(DIALOG_SWITCH_DEVICE, false);
                return true;
            case R.id.settings:
                goToSettings();
                return true;
            case R.id.help:
                SubActivity.launch(getActivity(), HelpFragment.class,
                        getString(R.string.menu_help));
                return true;
            case ACTIONBAR_INDICATE_LIGHT_ITEM:
                intent = new Intent(getContext(), SubActivity.class);
                intent.putExtra("fragment",
                        "com.talletia.fwainstallhelper.ui.home.IndicateLightFragment");
                intent.putExtra("title", getString(R.string.indicate_light));
                startActivity(intent);
                return true;
            default:
                return super.onOptionsItemSelected(menuItem);
        }
    }

    /**
     * The "isRing" extra records whether a sound was playing. isPlaying is read before stopPlay,
     * so the extra carries the state from before the sound was stopped.
     */
    private void goToDeviceInfoDetail() {
        Intent intent = new Intent(getContext(), SubActivity.class);
        intent.putExtra("fragment",
                "com.talletia.fwainstallhelper.ui.home.DeviceInfoDetailFragment");
        intent.putExtra("title", getString(R.string.menu_device_detail));
        if (SoundPoolManager.getInstance(getContext()).isPlaying()) {
            intent.putExtra("isRing", true);
        } else {
            intent.putExtra("isRing", false);
        }
        SoundPoolManager.getInstance(getContext()).stopPlay();
        startActivity(intent);
    }

    /**
     * Follows the goToDeviceInfoDetail pattern, but "isRing" is true only when the
     * app-notification box is also checked. The sound stops either way: with a sound playing and
     * the box unchecked, isRing is false and playback still stops.
     */
    private void goToSettings() {
        Intent intent = new Intent(getContext(), SubActivity.class);
        intent.putExtra("fragment",
                "com.talletia.fwainstallhelper.ui.home.SettingsFragment");
        intent.putExtra("title", getString(R.string.menu_settings));
        if (mCbAppNotification.isChecked()
                && SoundPoolManager.getInstance(getContext()).isPlaying()) {
            intent.putExtra("isRing", true);
        } else {
            intent.putExtra("isRing", false);
        }
        SoundPoolManager.getInstance(getContext()).stopPlay();
        startActivity(intent);
    }

    /**
     * Draws once from the current view-model values, then resizes the four SINR/RSRP labels for
     * locales accepted by isSmallTextSize. bg_BG and pt_PT get 12, while de_DE, de_AT, en_US and
     * pt_BR get 15, in sp, the default unit of setTextSize. Any other locale keeps the size from
     * the layout.
     */
    @Override
    protected void initViews() {
        updateViews();
        if (isSmallTextSize()) {
            if (BG_LANGUAGE.equals(Locale.getDefault().toString())
                    || PT_LANGUAGE.equals(Locale.getDefault().toString())) {
                mTextViewSinrLabel.setTextSize(12);
                mTextViewRsrpLabel.setTextSize(12);
                mTextViewSinrLabel_5g.setTextSize(12);
                mTextViewRsrpLabel_5g.setTextSize(12);
            } else {
                mTextViewSinrLabel.setTextSize(15);
                mTextViewRsrpLabel.setTextSize(15);
                mTextViewSinrLabel_5g.setTextSize(15);
                mTextViewRsrpLabel_5g.setTextSize(15);
            }
        }
    }

    /**
     * Every observed LiveData shares this callback, so any change redraws the whole screen
     * regardless of which value changed.
     */
    @Override
    public void onChanged(Object t) {
        updateViews();
    }

    /**
     * Rebuilds the screen from the view model in this order: title, network labels, button, panel.
     * The title is the current device's name, or empty when there is no current device. The
     * managed-devices value is dereferenced, so it must hold a value.
     */
    private void updateViews() {
        String deviceName = "";
        ManagedDevicesInfo managedDevicesInfo = mViewModel.mManagedDevicesInfo.getValue();
        if (managedDevicesInfo.mCurrentManagedDevice != null) {
            deviceName = managedDevicesInfo.mCurrentManagedDevice.mDeviceName;
        }
        getActivity().setTitle(deviceName);

        MobileNetworkInfo mobileNetworkInfo = mViewModel.mMobileNetworkInfo.getValue();
        // The label that updateSignalLevel hands to the indicator comes from this redraw.
        updateInfos();
        // This button state is only a default. In the detection panel, updateSignalLevel may
        // overwrite the enabled flag and text. For example, with SIM ready, detection running and
        // limited service, the button is first enabled with the stop text, then disabled with the
        // start text.
        mBtDetection.setEnabled(mobileNetworkInfo.mSimCardReady);
        mBtDetection.setText(mViewModel.mSignalDetection.getValue()
                ? R.string.device_info_location_detection_stop
                : R.string.device_info_location_detection);
        // The SIM check comes first, so a missing SIM shows the no-SIM panel even while the
        // detection flag is true. Only the detection branch calls updateSignalLevel.
        if (!mobileNetworkInfo.mSimCardReady) {
            mTvDeviceNotReadyState.setText(getString(R.string.device_state_no_sim));
            mIconDeviceNotReadyState.setImageDrawable(getContext().getDrawable(R.drawable.no_sim));
            mLayoutDeviceNotReady.setVisibility(View.VISIBLE);
            mLayoutDeviceReady.setVisibility(View.GONE);
            mLayoutSignalDetection.setVisibility(View.GONE);
        } else if (!mViewModel.mSignalDetection.getValue()) {
            mLayoutDeviceNotReady.setVisibility(View.GONE);
            mLayoutDeviceReady.setVisibility(View.VISIBLE);
            mLayoutSignalDetection.setVisibility(View.GONE);
        } else {
            mLayoutDeviceNotReady.setVisibility(View.GONE);
            mLayoutDeviceReady.setVisibility(View.GONE);
            mLayoutSignalDetection.setVisibility(View.VISIBLE);
            updateSignalLevel(mobileNetworkInfo);
        }
        // App notifications are enabled only while detection runs and the box is checked, and this
        // overrides what onCheckedChanged set. For example, ticking the box while idle sets true,
        // and the next redraw sets it back to false.
        mViewModel.setAppNotificationEnable(mCbAppNotification.isChecked()
                && mViewModel.mSignalDetection.getValue());
    }

    /**
     * Adjusts the detection panel from network readiness and type.
     */
    private void updateSignalLevel(MobileNetworkInfo mobileNetworkInfo) {
        // The indicator gets the label text that updateInfos wrote earlier in this redraw.
        mSignalLevelIndicator.setNetworkType((String) mTexeViewNetworkType.getText());
        if(!mobileNetworkInfo.mMobileNetworkReady) {
            // A not-ready network that is neither no service nor limited service is still drawn
            // as a running detection, at POOR level with the stop text. Limited or no service
            // hides the details, disables the button and shows the start text.
            if(!NetworkTypeUtils.isNoService(mobileNetworkInfo.mMobileNetworkType)
                    && !NetworkTypeUtils.isLimitedService(mobileNetworkInfo.mMobileNetworkType)) {
                mTvNoService.setVisibility(View.GONE);
                mTvSeeDetail.setVisibility(View.VISIBLE);
                mCbAppNotification.setVisibility(View.VISIBLE);
                mSignalLevelIndicator.setSignalLevel(SignalLevel.POOR);
                mBtDetection.setEnabled(true);
                mLinearlayoutInfo.setVisibility(View.VISIBLE);
                mBtDetection.setText(R.string.device_info_location_detection_stop);
            } else {
                mTvNoService.setVisibility(View.VISIBLE);
                // This branch is reached only for no service or limited service. Limited service
                // is tested first, so a type that both helpers accept is drawn as LIMITED_SERVICE.
                if(NetworkTypeUtils.isLimitedService(mobileNetworkInfo.mMobileNetworkType)) {
                    ZLog.d(TAG, "LimitedService");
                    mSignalLevelIndicator.setSignalLevel(SignalLevel.LIMITED_SERVICE);
                } else {
                    mSignalLevelIndicator.setSignalLevel(SignalLevel.NO_SERVICE);
                }
                mTvSeeDetail.setVisibility(View.GONE);
                mCbAppNotification.setVisibility(View.GONE);
                mBtDetection.setEnabled(false);
                mLinearlayoutInfo.setVisibility(View.GONE);
                mBtDetection.setText(R.string.device_info_location_detection);
            }

        } else {
            // A ready network takes its level from the mQuality of mSignalStrengthInfo, which must
            // hold a value. The details are shown and the button is enabled with the stop text.
            mTvNoService.setVisibility(View.GONE);
            mTvSeeDetail.setVisibility(View.VISIBLE);
            mCbAppNotification.setVisibility(View.VISIBLE);
            mSignalLevelIndicator.setSignalLevel(mViewModel.mSignalStrengthInfo.getValue().mQuality);
            mBtDetection.setEnabled(true);
            mLinearlayoutInfo.setVisibility(View.VISIBLE);
            mBtDetection.setText(R.string.device_info_location_detection_stop);
        }
    }

    /**
     * Reached from the "see detail" text in the detection panel. It passes "isRing" the same way
     * as goToDeviceInfoDetail, reading the playback state before stopping it.
     */
    private void goToSignalDetail() {
        Intent intent = new Intent(getContext(), SubActivity.class);
        intent.putExtra("fragment",
                "com.talletia.fwainstallhelper.ui.home.SignalDetectionDetailFragment");
        intent.putExtra("title", getString(R.string.network_detail_title));
        if (SoundPoolManager.getInstance(getContext()).isPlaying()) {
            intent.putExtra("isRing", true);
        } else {
            intent.putExtra("isRing", false);
        }
        SoundPoolManager.getInstance(getContext()).stopPlay();
        startActivity(intent);
    }

    /**
     * Maps the raw type to a display label: "ENDC" to "5G NSA", "SA" to "5G SA", "LTE" to
     * "LTE-4G", "LTE-NSA" to "LTE-4G Anchor", and any member of TYPES_3G to "UMTS-3G". Other types
     * pass through unchanged. The raw type is dereferenced, so it must be non-null.
     */
    private void updateInfos() {
        MobileNetworkInfo mobileNetworkInfo = mViewModel.mMobileNetworkInfo.getValue();
        ZLog.d(TAG, "original networkType = " + mobileNetworkInfo.mMobileNetworkType);
        String networkType = "";
        if(mobileNetworkInfo.mMobileNetworkType.equals("ENDC")) {
            networkType = "5G NSA";
        } else if(mobileNetworkInfo.mMobileNetworkType.equals("SA")) {
            networkType = "5G SA";
        } else if(mobileNetworkInfo.mMobileNetworkType.equals("LTE")) {
            networkType = "LTE-4G";
        } else if(mobileNetworkInfo.mMobileNetworkType.equals("LTE-NSA")) {
            networkType = "LTE-4G Anchor";
        } else if(NetworkTypeUtils.TYPES_3G.contains(mobileNetworkInfo.mMobileNetworkType)) {
            networkType = "UMTS-3G";
        } else {
            networkType = mobileNetworkInfo.mMobileNetworkType;
        }
        // Carrier-aggregation override. When is4GNetwork accepts the raw type and mlteCa is either
        // "ca_activated" or "ca_deactivated", the label becomes "LTE-4G+" whatever the first
        // mapping chose. For example, if is4GNetwork accepts "LTE", then "LTE" with
        // "ca_deactivated" shows "LTE-4G+", while any other mlteCa value keeps "LTE-4G".
        if(NetworkTypeUtils.is4GNetwork(mobileNetworkInfo.mMobileNetworkType)) {
            if(mobileNetworkInfo.mlteCa.equals("ca_activated")
                    || mobileNetworkInfo.mlteCa.equals("ca_deactivated")) {
                networkType="LTE-4G+";
            }
        }
        ZLog.d(TAG, "after change networkType = " + networkType);
        mTexeViewNetworkType.setText(networkType);
        // The metric strings are shown exactly as received, without parsing or units added.
        mTvSinr.setText(mobileNetworkInfo.mSinr_lte);
        mTvRsrp.setText(mobileNetworkInfo.mRsrp_lte);
        mTvSinr_5G.setText(mobileNetworkInfo.mSinr_5g);
        mTvRsrp_5G.setText(mobileNetworkInfo.mRsrp_5g);
        mTextViewRscp.setText(mobileNetworkInfo.mRscp);

        // The panel is chosen from the raw type, not the display label.
        updateSignalVisiable(mobileNetworkInfo.mMobileNetworkType);
    }

    /**
     * "LTE-NSA" is excluded from the 5G case even if is5GNetwork accepts it, so it falls to the 3G
     * check and otherwise to the LTE panel. Any type that neither helper accepts, including an
     * empty one, gets the LTE panel.
     */
    private void updateSignalVisiable(String netWorkType) {
        if(NetworkTypeUtils.is5GNetwork(netWorkType) && !netWorkType.equals("LTE-NSA")) {
            mInfo5G.setVisibility(View.VISIBLE);
            mInfoLte.setVisibility(View.GONE);
            mRelativeLayout3g.setVisibility(View.GONE);
        } else if (NetworkTypeUtils.is3GNetwork(netWorkType)) {
            mInfo5G.setVisibility(View.GONE);
            mInfoLte.setVisibility(View.GONE);
            mRelativeLayout3g.setVisibility(View.VISIBLE);
        } else {
            mInfo5G.setVisibility(View.GONE);
            mInfoLte.setVisibility(View.VISIBLE);
            mRelativeLayout3g.setVisibility(View.GONE);
        }
    }

    /**
     * Forwards each checkbox change to the matching view-model setter. The next updateViews
     * recomputes the app value as checked-and-detecting.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.checkbox_app_notification:
                mViewModel.setAppNotificationEnable(isChecked);
                break;
            case R.id.checkbox_router_notification:
                mViewModel.setCpeNotificationEnable(isChecked);
                break;
            default:
                break;
        }
    }

    /**
     * Maps this class's DIALOG_ ids to their builders and hands any other id to the base class.
     */
    @Override
    public Dialog createDialog(int dialogId) {
        switch (dialogId) {
            case DIALOG_SIGNAL_DETECTION_GUIDE:
                return createSignalDetectionGuideDialog();
            case DIALOG_SIGNAL_DETECTION_RESULT_SUGGESTION:
                return createSignalDetectionResultSuggestionDialog();
            case DIALOG_LOCATION_RENAME:
                return createLocationRenameDialog();
            case DIALOG_EXIT_NAME_EDIT_WARNING:
                return createExitNameEditWarningDialog();
            case DIALOG_TIME_OUT:
                return createTimeOutDialog();
            case DIALOG_SWITCH_DEVICE:
                return createSwitchDeviceDialog();
            default:
                return super.createDialog(dialogId);
        }
    }

    /**
     * OK calls resetTimeOut. The dialog is popped by the mTimeOut observer in onCreate whenever
     * that flag becomes true.
     */
    private Dialog createTimeOutDialog() {
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.hint)
                .setMessage(R.string.signal_detection_time_out)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    mViewModel.resetTimeOut();
                })
                .create();
    }

    /**
     * In this warning, OK only closes it, which ends the edit. Cancel reopens the rename dialog,
     * which reloads the text stashed in mEditingLocationName.
     */
    private Dialog createExitNameEditWarningDialog() {
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.hint)
                .setMessage(R.string.exit_edit_warning)
                .setPositiveButton(android.R.string.ok, null)
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> {
                    popupDialog(DIALOG_LOCATION_RENAME, false);
                })
                .create();
    }

    /**
     * Prefilled from mEditingLocationName. Save sends the typed text to saveLocation. Cancel
     * stashes the typed text and shows the exit warning, whose Cancel returns here with that text
     * restored.
     */
    private Dialog createLocationRenameDialog() {
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.location_rename, null, false);
        final EditText et = v.findViewById(R.id.et_name);
        et.setText(mViewModel.mEditingLocationName);
        AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setTitle(R.string.location_rename)
                .setView(v)
                .setPositiveButton(R.string.save, (dialog2, which) -> {
                    mViewModel.saveLocation(et.getText().toString());
                })
                .setNegativeButton(android.R.string.cancel, (dialog2, which) -> {
                    mViewModel.mEditingLocationName = et.getText().toString();
                    popupDialog(DIALOG_EXIT_NAME_EDIT_WARNING, false);
                })
                .create();
        // The Save button is enabled only for non-empty text: once when the dialog is shown, then
        // after every edit. getButton returns the button only after the dialog is shown, which is
        // why this is done in the show listener.
        dialog.setOnShowListener((dialog1) -> {
            final Button saveButton = ((AlertDialog) dialog1).getButton(AlertDialog.BUTTON_POSITIVE);
            if (saveButton != null) {
                saveButton.setEnabled(!TextUtils.isEmpty(et.getText()));
            }
            et.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    // No op.
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // No op.
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (saveButton != null) {
                        saveButton.setEnabled(!TextUtils.isEmpty(et.getText()));
                    }
                }
            });
        });
        return dialog;
    }

    /**
     * The message is the view model's finish tip; the detection button only pops this dialog when
     * that tip is non-empty. Save leads to the rename dialog.
     */
    private Dialog createSignalDetectionResultSuggestionDialog() {
        String tip = null;
        if (mViewModel != null) {
            tip = mViewModel.getCurrentFinishTip();
        }
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.hint)
                .setMessage(tip)
                .setPositiveButton(R.string.save, (dialog, which) -> {
                    popupDialog(DIALOG_LOCATION_RENAME, false);
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }

    /**
     * The positive button disconnects the device and clears the GetDeviceInfo flag. It then opens
     * BlueToothScanFragment only when mDeviceType is "BLE_MANAGER"; for other types the device is
     * disconnected and no screen opens.
     */
    private Dialog createSwitchDeviceDialog() {
        return new AlertDialog.Builder(getActivity())
                .setTitle(getString(R.string.hint))
                .setMessage(getString(R.string.switch_device_tips))
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(getString(R.string.switch_device),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                mViewModel.disconnectCurrentDevice();
                                GetDeviceInfo.setHasGotDeviceInfo(false);
                                Intent intent = new Intent(getContext(), SubActivity.class);

                                if (mDeviceType.equals("BLE_MANAGER")) {
                                    intent.putExtra("fragment",
                                            "com.talletia.fwainstallhelper.ui.ble."
                                                    + "BlueToothScanFragment");
                                    intent.putExtra("title",
                                            getString(R.string.connect_to_ble_device_title));
                                    startActivity(intent);
                                }

                            }
                        })
                .create();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * Only guide pages 0 and 1 have tips. The single-page variant sets its tip while it is built,
     * because no page change happens there.
     */
    @Override
    public void onPageSelected(int position) {
        if (position == 0) {
            mTextViewTips.setText(R.string.signal_detection_guide_message);
        } else if (position == 1) {
            mTextViewTips.setText(R.string.stick_wall_message);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Builds a pager of looping videos chosen by device name. DEVICE_MC889CA gets pole and wall
     * pages, DEVICE_MC889E gets a single wall page with the dots hidden, and any other name gets
     * left and mid pages. OK starts detection.
     */
    private Dialog createSignalDetectionGuideDialog() {
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.signal_detection_guide,
                null, false);
        final CheckBox checkBox = v.findViewById(R.id.checkbox_not_show_again);
        mTextViewTips = v.findViewById(R.id.textView_tips);
        ViewPager viewPager = v.findViewById(R.id.view_pager);
        // A 200-pixel gap between pages, filled with the white color drawable.
        viewPager.setPageMargin(200);
        viewPager.setPageMarginDrawable(R.color.white);
        DotsPageIndicator dotsPageIndicator = v.findViewById(R.id.page_indicator);

        List<View> viewList = new ArrayList<>();

        // The MC889CA check comes first, so a name containing both model strings takes the MC889CA
        // branch.
        if (!currentDeviceName.contains(DEVICE_MC889CA)) {
            if (currentDeviceName.contains(DEVICE_MC889E)) {
                dotsPageIndicator.setVisibility(View.GONE);
                mTextViewTips.setText(R.string.signal_detection_guide_message_mc889e);
                final VideoView videoViewWall = new VideoView(getContext());
                // The MC889E video variant depends on the current device's reflect-antenna flag
                // equalling "1". This reads the current managed device without a null check. The
                // completion handler below reloads the same variant.
                final boolean reflectAnt = HAS_REFLECT_ANT_TAG.equals(mViewModel.mManagedDevicesInfo.
                        getValue().mCurrentManagedDevice.mSupportReflectTAnt);
                if (!reflectAnt) {
                    videoViewWall.setVideoURI(
                            Uri.parse("android.resource://" + getContext().getPackageName()
                                    + "/raw/wall_mc889e"));
                } else {
                    videoViewWall.setVideoURI(
                            Uri.parse("android.resource://" + getContext().getPackageName()
                                    + "/raw/wall_mc889e_ant"));
                }
                videoViewWall.setZOrderOnTop(true);
                videoViewWall.start();
                // Calling start() before preparation only requests playback. onPrepared starts the
                // player and turns on looping, and the completion listener reloads the same
                // resource and starts it again.
                videoViewWall.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        mp.start();
                        mp.setLooping(true);
                    }
                });

                videoViewWall.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        videoViewWall.setVideoURI(
                                Uri.parse("android.resource://"
                                        + getContext().getPackageName()
                                        + (reflectAnt ? "/raw/wall_mc889e_ant" : "/raw/wall_mc889e")));
                        videoViewWall.start();
                    }
                });
                viewList.add(videoViewWall);
            } else {
                // Default branch: two pages, left_ani then mid_ani, each looping like the MC889E
                // video. Only the first page's VideoView is placed on top with setZOrderOnTop.
                final VideoView videoViewPole = new VideoView(getContext());
                videoViewPole.setVideoURI(
                        Uri.parse("android.resource://" + getContext().getPackageName()
                                + "/raw/left_ani"));
                videoViewPole.setZOrderOnTop(true);
                videoViewPole.start();
                videoViewPole.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        mp.start();
                        mp.setLooping(true);
                    }
                });
                videoViewPole.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        videoViewPole.setVideoURI(
                                Uri.parse("android.resource://"
                                        + getContext().getPackageName() + "/raw/left_ani"));
                        videoViewPole.start();
                    }
                });
                viewList.add(videoViewPole);

                final VideoView videoViewWall = new VideoView(getContext());
                videoViewWall.setVideoURI(
                        Uri.parse("android.resource://" + getContext().getPackageName()
                                + "/raw/mid_ani"));

                videoViewWall.start();
                videoViewWall.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        mp.start();
                        mp.setLooping(true);
                    }
                });

                videoViewWall.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        videoViewWall.setVideoURI(
                                Uri.parse("android.resource://"
                                        + getContext().getPackageName() + "/raw/mid_ani"));
                        videoViewWall.start();
                    }
                });
                viewList.add(videoViewWall);
            }
        } else {
            // MC889CA branch: a pole page then a wall page, looping the same way.
            final VideoView videoViewPoleMc889CA = new VideoView(getContext());
            videoViewPoleMc889CA.setVideoURI(
                    Uri.parse("android.resource://" + getContext().getPackageName()
                            + "/raw/pole_mc889ca"));
            videoViewPoleMc889CA.setZOrderOnTop(true);
            videoViewPoleMc889CA.start();
            videoViewPoleMc889CA.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                    mp.setLooping(true);
                }
            });

            videoViewPoleMc889CA.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                @Override
                public void onCompletion(MediaPlayer mp) {
                    videoViewPoleMc889CA.setVideoURI(
                            Uri.parse("android.resource://"
                                    + getContext().getPackageName() + "/raw/pole_mc889ca"));
                    videoViewPoleMc889CA.start();
                }
            });
            viewList.add(videoViewPoleMc889CA);

            final VideoView videoViewWallMc889CA = new VideoView(getContext());
            videoViewWallMc889CA.setVideoURI(
                    Uri.parse("android.resource://" + getContext().getPackageName()
                            + "/raw/wall_mc889ca"));
            videoViewWallMc889CA.start();
            // Color 0 is fully transparent in ARGB, so the wall page has no opaque background
            // behind its video.
            videoViewWallMc889CA.setBackgroundColor(0);
            videoViewWallMc889CA.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                    mp.setLooping(true);
                }
            });

            videoViewWallMc889CA.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                @Override
                public void onCompletion(MediaPlayer mp) {
                    videoViewWallMc889CA.setVideoURI(
                            Uri.parse("android.resource://"
                                    + getContext().getPackageName() + "/raw/wall_mc889ca"));
                    videoViewWallMc889CA.start();
                }
            });

            viewList.add(videoViewWallMc889CA);
        }

        // The adapter keeps the prebuilt views, and the pager attaches or detaches them as pages
        // come and go.
        CheckGuidePagerAdapter adapter = new CheckGuidePagerAdapter(viewList);

        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(this);
        dotsPageIndicator.setViewPager(viewPager);

        // init check box
        checkBox.setChecked(!mViewModel.shouldShowSignalDetectionGuide());
        checkBox.setOnCheckedChangeListener((button, checked) ->
                mViewModel.setShowSignalDetectionGuide(!checked));
        AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setTitle(R.string.signal_detection_guide_title)
                .setView(v)
                .setPositiveButton(android.R.string.ok, (dialog2, which) ->
                        mViewModel.startSignalDetection())
                .create();

        // After showing, the positive button is given LinearLayout params with width MATCH_PARENT,
        // weight 1 and centered gravity. This is done in the show listener because the button
        // exists only then.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {

            @Override
            public void onShow(DialogInterface dialog) {
                Button btn = ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE);
                if (btn != null) {
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT);
                    params.weight = 1;
                    params.gravity = Gravity.CENTER;
                    btn.setLayoutParams(params);
                }
            }
        });
        return dialog;
    }

    /**
     * Serves a fixed list of prebuilt views. instantiateItem attaches the view at the given
     * position and returns that view as the page key, so isViewFromObject is an identity check and
     * destroyItem detaches the same view. The list keeps each view, so the same instance is
     * reattached when the pager needs it again.
     */
    class CheckGuidePagerAdapter extends PagerAdapter {

        private List<View> mViews;

        public CheckGuidePagerAdapter(List<View> views) {
            mViews = views;
        }

        @Override
        public int getCount() {
            return mViews.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(mViews.get(position));
            return mViews.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

    }

    /**
     * Exact match of the default locale string against six constants. For example, "en_US" returns
     * true, while "en_GB" and "fr_FR" return false.
     */
    private boolean isSmallTextSize() {
        return BG_LANGUAGE.equals(Locale.getDefault().toString())
                || DE_LANGUAGE.equals(Locale.getDefault().toString())
                || DE_LANGUAGE_A.equals(Locale.getDefault().toString())
                || EN_LANGUAGE.equals(Locale.getDefault().toString())
                || PT_LANGUAGE.equals(Locale.getDefault().toString())
                || PT_LANGUAGE_BR.equals(Locale.getDefault().toString());
    }

}
