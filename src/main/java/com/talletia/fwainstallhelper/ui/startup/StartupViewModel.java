/*
 * Gives the startup screen the app backend's shared privacy-accepted and guide-done LiveData. The
 * fields hold the backend's own objects, so a value set through this model changes the state the
 * backend keeps.
 */
package com.talletia.fwainstallhelper.ui.startup;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.talletia.fwainstallhelper.backend.AppBackend;
import com.talletia.fwainstallhelper.ui.BaseViewModel;

public class StartupViewModel extends BaseViewModel {

    public MutableLiveData<Boolean> mPrivacyPolicyRead;
    public MutableLiveData<Boolean> mAppGuideDone;

    public StartupViewModel(@NonNull Application application) {
        super(application);

        mPrivacyPolicyRead = AppBackend.getInstance(application).mPrivacyPolicyRead;
        mAppGuideDone = AppBackend.getInstance(application).mAppGuideDone;
    }

}
