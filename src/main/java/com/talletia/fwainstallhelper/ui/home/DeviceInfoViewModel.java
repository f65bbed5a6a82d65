/*
 * Tracks the signal quality reported by the backend's mobile network info and turns it into a
 * stored quality level, optional sounds, finish tips and saved detection records. The constructor
 * shares three LiveData objects with the AppBackend singleton and registers mMobileNetworkObserver
 * forever. On each network update the observer parses mSignal_quality into mLevel, matches
 * SoundPoolManager playback to mShouldNotify, and republishes mSignalStrengthInfo when the level
 * changes. A ten-minute CountDownTimer, started by startSignalDetection or resetTimeOut, posts
 * true to mTimeOut when it runs out. onCleared detaches the observer and cancels the timer.
 */
package com.talletia.fwainstallhelper.ui.home;

import android.app.Application;
import android.content.ContentValues;
import android.net.Uri;
import android.os.CountDownTimer;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.google.common.primitives.Ints;
import com.talletia.fwainstallhelper.backend.AppBackend;
import com.talletia.fwainstallhelper.backend.device.ManagedDevicesInfo;
import com.talletia.fwainstallhelper.backend.provider.DetectedResultContract;
import com.talletia.fwainstallhelper.devicemanager.BaseDeviceManager;
import com.talletia.fwainstallhelper.devicemanager.DeviceManagerHelper;
import com.talletia.fwainstallhelper.devicemanager.deviceinfo.MobileNetworkInfo;
import com.talletia.fwainstallhelper.devicemanager.deviceinfo.SignalLevel;
import com.talletia.fwainstallhelper.devicemanager.deviceinfo.SignalStrengthInfo;
import com.talletia.fwainstallhelper.ui.BaseViewModel;
import com.talletia.fwainstallhelper.utils.ConvertUtils;
import com.talletia.fwainstallhelper.utils.DebugLogger;
import com.talletia.fwainstallhelper.utils.NetworkTypeUtils;
import com.talletia.fwainstallhelper.utils.SoundPoolManager;
import com.talletia.fwainstallwizard.R;

public class DeviceInfoViewModel extends BaseViewModel {
    private static final String TAG = "DeviceInfoViewModel";

    /**
     * Ten minutes in milliseconds (10 * 60 * 1000 = 600000), used as both the countdown length and
     * the tick interval.
     */
    private static final long TIME_OUT = 10 * 60 * 1000L;

    /**
     * Numeric quality levels as parsed from mSignal_quality; getCurrentFinishTip and
     * isSignalOnCurrentLocationGood compare mLevel against them.
     */
    private static final int TERRIBLE_LEVEL = 0;
    private static final int POOR_LEVEL = 1;
    private static final int MEDIUM_LEVEL = 2;
    private static final int EXCELLENT_LEVEL =  3;
    private static final int EXCELLENT_PLUS_LEVEL = 4;

    public MutableLiveData<Boolean> mSignalDetection = new MutableLiveData<>();

    public LiveData<MobileNetworkInfo> mMobileNetworkInfo;

    public MutableLiveData<ManagedDevicesInfo> mManagedDevicesInfo;

    public MutableLiveData<SignalStrengthInfo> mSignalStrengthInfo;

    public MutableLiveData<Boolean> mTimeOut = new MutableLiveData();

    public String mEditingLocationName = "";

    /**
     * Last parsed quality. It stays null until a numeric mSignal_quality arrives and becomes null
     * again after a non-numeric one; while it is null the tip and good-signal methods return null
     * or false.
     */
    private Integer mLevel;

    /**
     * Written by setAppNotificationEnable and by the observer when the network is not ready, and
     * read by the observer; volatile makes each write visible to whichever thread reads it next.
     */
    private volatile boolean mShouldNotify;

    /**
     * Because the interval equals the total length, no tick carries useful information, so onTick
     * is empty and only onFinish matters.
     */
    private CountDownTimer mCountDownTimer = new CountDownTimer(TIME_OUT , TIME_OUT) {
        @Override
        public void onTick(long l) {
        }

        @Override
        public void onFinish() {
            // postValue queues the update for the main thread instead of requiring the caller to
            // be on it.
            mTimeOut.postValue(true);
        }
    };

    public DeviceInfoViewModel(@NonNull Application application) {
        super(application);
        mManagedDevicesInfo = AppBackend.getInstance(application).mManagedDevicesInfo;
        mMobileNetworkInfo = AppBackend.getInstance(application).mMobileNetworkInfo;
        // Seeded with false so that unboxing in startSignalDetection and stopSignalDetection never
        // meets null.
        mSignalDetection.setValue(false);

        mSignalStrengthInfo = AppBackend.getInstance(application).mSignalStrengthInfo;
        mTimeOut.setValue(false);
        // observeForever has no lifecycle owner, so this observer keeps running, even while no
        // screen is shown, until onCleared removes it.
        mMobileNetworkInfo.observeForever(mMobileNetworkObserver);
    }

    public void disconnectCurrentDevice() {
        AppBackend.getInstance(getApplication()).disconnectCurrentDevice();
    }

    public void startSignalDetection() {
        // Guards against a second start, which would otherwise restart the countdown.
        if (mSignalDetection.getValue()) {
            return;
        }
        mTimeOut.setValue(false);
        mCountDownTimer.start();
        mSignalDetection.setValue(true);
    }

    public void stopSignalDetection() {
        // Only an active detection is stopped. Cancelling the timer drops any pending timeout, and
        // mTimeOut is reset so observers do not see a stale true.
        if (!mSignalDetection.getValue()) {
            return;
        }
        mSignalDetection.setValue(false);
        mCountDownTimer.cancel();
        mTimeOut.setValue(false);
    }

    /**
     * Only flips the flag; the sound starts or stops on the next network update, when the observer
     * compares the flag with SoundPoolManager.isPlaying().
     */
    public void setAppNotificationEnable(boolean isChecked) {
        if (isChecked) {
            mShouldNotify = true;
        } else {
            mShouldNotify = false;
        }
    }

    public void setCpeNotificationEnable(boolean isChecked) {
        // Sends the "buzz" feature switch with the checked state to the connected device through
        // DeviceManagerHelper.
        DeviceManagerHelper.getInstance(getApplication()).enableCpeFeatureEnable(new BaseDeviceManager.Callback<Boolean>() {
            @Override
            public void onFailure() {

            }

            @Override
            public void onSuccess(Boolean object) {

            }
        }, "buzz", isChecked);
    }

    /**
     * Clears the timeout flag and calls start() again, which begins a fresh ten-minute countdown.
     * Unlike startSignalDetection, this method does not check mSignalDetection.
     */
    public void resetTimeOut() {
        mTimeOut.setValue(false);
        mCountDownTimer.start();
    }

    public boolean shouldShowSignalDetectionGuide() {
        return AppBackend.getInstance(getApplication()).mSignalDetectionGuideShow.getValue();
    }

    public void setShowSignalDetectionGuide(boolean show) {
        AppBackend.getInstance(getApplication()).mSignalDetectionGuideShow.setValue(show);
    }

    public boolean isSignalOnCurrentLocationGood() {
        // Only levels 3 and 4 count as good here; no numeric quality yet is not good.
        return mLevel != null && (mLevel == EXCELLENT_LEVEL || mLevel == EXCELLENT_PLUS_LEVEL);
    }

    /**
     * Maps mLevel to a tip string: 3 or 4 gives the good tip, 2 gives the medium tip, and any
     * other number (0, 1, or an out-of-range 7) gives the weak tip.
     */
    public String getCurrentFinishTip()  {
        if (mLevel == null) {
            return null;
        }
        if (mLevel == EXCELLENT_LEVEL || mLevel == EXCELLENT_PLUS_LEVEL) {
            return getApplication().getString((R.string.finish_good_tips));
        } else if (mLevel == MEDIUM_LEVEL){
            return getApplication().getString((R.string.finish_medium_tips));
        } else {
            return getApplication().getString((R.string.finish_weak_tips));
        }
    }

    /**
     *  保存信号检测结果
     */
    public void saveLocation(String location) {
        // Builds one row for the detection-result provider: the time, device identity, location
        // label, quality level and the LTE/5G cell figures from the current mobile network info.
        // It then inserts the row through the ContentResolver.
        Uri uri = DetectedResultContract.CONTENT_URI;
        ContentValues values = new ContentValues();
        values.put(DetectedResultContract.ResultColumns.COLUMN_TIME, System.currentTimeMillis());
        // Uses the serial number as the device key, falling back to the device name only when the
        // serial number is null.
        String device = mManagedDevicesInfo.getValue().mCurrentManagedDevice.mSerialNumber == null ?
                mManagedDevicesInfo.getValue().mCurrentManagedDevice.mDeviceName
                :
                mManagedDevicesInfo.getValue().mCurrentManagedDevice.mSerialNumber;
        values.put(DetectedResultContract.ResultColumns.COLUMN_DEVICE, device);
        values.put(DetectedResultContract.ResultColumns.COLUMN_LOCATION, location);
        values.put(DetectedResultContract.ResultColumns.COLUMN_QUALITY, mSignalStrengthInfo.getValue().mQuality.getLevel());
        values.put(DetectedResultContract.ResultColumns.COLUMN_NETWORK_TYPE, mMobileNetworkInfo.getValue().mMobileNetworkType);
        values.put(DetectedResultContract.ResultColumns.COLUMN_EARFCN, mMobileNetworkInfo.getValue().mlteEarfcn);
        values.put(DetectedResultContract.ResultColumns.COLUMN_EARFCN_5G, mMobileNetworkInfo.getValue().m5gEarfcn);
        // PCI and cell ID values pass through NetworkTypeUtils.hexToDecimal before storing;
        // EARFCN, RSRP and SINR are stored as read.
        values.put(DetectedResultContract.ResultColumns.COLUMN_PCI, NetworkTypeUtils.hexToDecimal(mMobileNetworkInfo.getValue().mltePci));
        values.put(DetectedResultContract.ResultColumns.COLUMN_PCI_5G, NetworkTypeUtils.hexToDecimal(mMobileNetworkInfo.getValue().m5gPci));
        values.put(DetectedResultContract.ResultColumns.COLUMN_RSRP, mMobileNetworkInfo.getValue().mRsrp_lte);
        values.put(DetectedResultContract.ResultColumns.COLUMN_RSRP_5G, mMobileNetworkInfo.getValue().mRsrp_5g);
        values.put(DetectedResultContract.ResultColumns.COLUMN_SINR, mMobileNetworkInfo.getValue().mSinr_lte);
        values.put(DetectedResultContract.ResultColumns.COLUMN_SINR_5G, mMobileNetworkInfo.getValue().mSinr_5g);
        values.put(DetectedResultContract.ResultColumns.COLUMN_CELL_ID, NetworkTypeUtils.hexToDecimal(mMobileNetworkInfo.getValue().mlteCellId));
        // The carrier-aggregation column is derived from the whole MobileNetworkInfo by
        // ConvertUtils.convertFrequencyBands.
        values.put(DetectedResultContract.ResultColumns.COLUMN_CA, ConvertUtils.convertFrequencyBands(mMobileNetworkInfo.getValue()));
        getApplication().getContentResolver().insert(uri, values);
    }

    private Observer<MobileNetworkInfo> mMobileNetworkObserver = new Observer<MobileNetworkInfo>() {
        @Override
        public void onChanged(MobileNetworkInfo mobileNetworkInfo) {

            DebugLogger.d(TAG, "mMobileNetworkObserver mShouldNotify =  " + mShouldNotify + " level = " + mobileNetworkInfo.mSignal_quality);
            // A network that is not ready forces notifications off. Once a numeric level arrives,
            // the sound check below then stops any sound that is playing.
            if (!mobileNetworkInfo.mMobileNetworkReady) {
                mShouldNotify = false;
            }

            // Ints.tryParse yields null for non-numeric text: "3" gives 3, while "--" gives null.
            // On null the update ends here, with no sound or quality change.
            mLevel = Ints.tryParse(mobileNetworkInfo.mSignal_quality);
            if (mLevel == null) {
                return;
            }

            SignalStrengthInfo info = mSignalStrengthInfo.getValue();

            int level = mLevel;
            // Starts the sound for the current level when notifications are wanted but nothing is
            // playing, and stops playback when they are not wanted but a sound is playing.
            // Matching states are left alone.
            if (mShouldNotify != SoundPoolManager.getInstance(getApplication()).isPlaying()) {
                if (mShouldNotify) {
                    SoundPoolManager.getInstance(getApplication()).playSound(level);
                } else {
                    SoundPoolManager.getInstance(getApplication()).stopPlay();
                }
            }

            // Only a changed level is republished. For example, a stored quality of 3 and a new
            // reading of 2 set mQuality to SignalLevel.getEnum(2), post the same info object and,
            // if notifying, play the sound for level 2.
            if (level !=  info.mQuality.getLevel()) {
                info.mQuality = SignalLevel.getEnum(level);
                mSignalStrengthInfo.postValue(info);
                if (mShouldNotify) {
                    SoundPoolManager.getInstance(getApplication()).playSound(level);
                }
            }

        }
    };

    @Override
    protected void onCleared() {
        // The forever-observer must be removed because the backend LiveData outlives this
        // ViewModel; otherwise it would keep this instance reachable and keep driving sounds.
        mMobileNetworkInfo.removeObserver(mMobileNetworkObserver);
        mCountDownTimer.cancel();
    }
}
