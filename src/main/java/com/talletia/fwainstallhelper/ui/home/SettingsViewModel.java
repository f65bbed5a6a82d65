package com.talletia.fwainstallhelper.ui.home;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.common.primitives.Ints;
import com.talletia.fwainstallhelper.backend.AppBackend;
import com.talletia.fwainstallhelper.backend.device.ManagedDevicesInfo;
import com.talletia.fwainstallhelper.devicemanager.BaseDeviceManager;
import com.talletia.fwainstallhelper.devicemanager.DeviceManagerHelper;
import com.talletia.fwainstallhelper.devicemanager.ble.action.GetDeviceInfo;
import com.talletia.fwainstallhelper.devicemanager.deviceinfo.MobileNetworkInfo;
import com.talletia.fwainstallhelper.ui.BaseViewModel;
import com.talletia.fwainstallhelper.utils.SoundPoolManager;
import com.talletia.fwainstallhelper.utils.ZLog;

/**
 * Backs the settings and install-location screens. It shares the backend's network and device
 * LiveData and sends the network mode and the install location to the device; once the device
 * accepts a value, the device info is read again so the screens show it.
 *
 * The install location is sent through SendNvAndValue as the bare location string the callers
 * pass ("Indoor" or "Outdoor"), behind the FEATURE_SET command head; the code holds no other
 * format for this write.
 */
public class SettingsViewModel extends BaseViewModel {
    private static final String TAG = "SettingsViewModel";

    public LiveData<MobileNetworkInfo> mMobileNetworkInfo;

    public MutableLiveData<ManagedDevicesInfo> mManagedDevicesInfo;

    public SettingsViewModel(@NonNull Application application) {
        super(application);
        mMobileNetworkInfo = AppBackend.getInstance(application).mMobileNetworkInfo;
        mManagedDevicesInfo = AppBackend.getInstance(application).mManagedDevicesInfo;
    }

    /**
     * Starts the signal sound for the current level, or stops it.
     */
    public void setAppNotificationEnable(boolean enable) {
        Integer level = Ints.tryParse(mMobileNetworkInfo.getValue().mSignal_quality);
        if (enable && level != null) {
            SoundPoolManager.getInstance(getApplication()).playSound(level);
        } else {
            SoundPoolManager.getInstance(getApplication()).stopPlay();
        }
    }

    public void sendBandToCPE(String band) {
        // The helper passes its second argument on as the feature and its third as the payload.
        DeviceManagerHelper.getInstance(getApplication()).SendBandEnable(mRefreshOnSuccess,
                DeviceManagerHelper.FEATURE_SEND, band);
    }

    public void sendInstallationLocationToCPE(String location) {
        DeviceManagerHelper.getInstance(getApplication()).SendNvAndValue(mRefreshOnSuccess,
                DeviceManagerHelper.FEATURE_SET, location);
    }

    /**
     * The device info is cached once per connection, so the cache is dropped before the refresh.
     */
    private final BaseDeviceManager.Callback<Boolean> mRefreshOnSuccess =
            new BaseDeviceManager.Callback<Boolean>() {
        @Override
        public void onSuccess(Boolean success) {
            ZLog.d(TAG, "send result = " + success);
            if (success) {
                GetDeviceInfo.setHasGotDeviceInfo(false);
                AppBackend.getInstance(getApplication()).refreshData();
            }
        }

        @Override
        public void onFailure() {
            ZLog.e(TAG, "send failed");
        }
    };
}
