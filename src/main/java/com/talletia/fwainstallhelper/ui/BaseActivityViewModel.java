/*
 * Holds the backend's shared account and managed-device LiveData for BaseActivity, plus the
 * previous login and device flags its observers compare against to spot transitions. Because
 * ViewModelProvider scopes it to the activity, the flags survive configuration changes. The two
 * refresh methods start and stop the backend's timed data refresh.
 */
package com.talletia.fwainstallhelper.ui;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;

import com.talletia.fwainstallhelper.backend.AppBackend;
import com.talletia.fwainstallhelper.backend.account.AccountInfo;
import com.talletia.fwainstallhelper.backend.device.ManagedDevicesInfo;

public class BaseActivityViewModel  extends BaseViewModel {
    public LiveData<AccountInfo> mAccountInfo;
    public LiveData<ManagedDevicesInfo> mManagedDevicesInfo;
    public boolean mPreLogined;
    public boolean mPreHasDevice;

    public BaseActivityViewModel(@NonNull Application application) {
        super(application);
        mAccountInfo = AppBackend.getInstance(getApplication()).mAccountInfo;
        mManagedDevicesInfo = AppBackend.getInstance(getApplication()).mManagedDevicesInfo;
        // Seeds both flags from the current values, which must already be set, so the first
        // delivery to an observer is not read as a change.
        mPreLogined = mAccountInfo.getValue().mLocalLogined;
        mPreHasDevice = !(mManagedDevicesInfo.getValue().mCurrentManagedDevice == null);
    }

    public void startBackendRefresh() {
        AppBackend.getInstance(getApplication()).startRefreshDataOnTimer();
    }

    public void stopBackendRefresh() {
        AppBackend.getInstance(getApplication()).stopRefreshDataOnTimer();
    }
}
