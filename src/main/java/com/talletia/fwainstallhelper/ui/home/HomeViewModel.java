/*
 * Exposes the AppBackend singleton's shared LiveData for managed devices and account info, so
 * HomeActivity observes the same objects the backend updates; it keeps no state of its own.
 */
package com.talletia.fwainstallhelper.ui.home;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;

import com.talletia.fwainstallhelper.backend.AppBackend;
import com.talletia.fwainstallhelper.backend.account.AccountInfo;
import com.talletia.fwainstallhelper.backend.device.ManagedDevicesInfo;
import com.talletia.fwainstallhelper.ui.BaseViewModel;

public class HomeViewModel extends BaseViewModel {

    public LiveData<ManagedDevicesInfo> mManagedDevicesInfo;
    public LiveData<AccountInfo> mAccountInfo;

    public HomeViewModel(@NonNull Application application) {
        super(application);
        mManagedDevicesInfo = AppBackend.getInstance(application).mManagedDevicesInfo;
        mAccountInfo = AppBackend.getInstance(application).mAccountInfo;
    }

}
