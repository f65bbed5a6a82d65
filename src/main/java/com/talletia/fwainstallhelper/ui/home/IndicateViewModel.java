/*
 * Hands the indicator screen the LightInfo LiveData owned by AppBackend; mLight is that same
 * object, so updates the backend posts reach every observer of this view model.
 */
package com.talletia.fwainstallhelper.ui.home;

import android.app.Application;

import androidx.lifecycle.LiveData;

import com.talletia.fwainstallhelper.backend.AppBackend;
import com.talletia.fwainstallhelper.devicemanager.deviceinfo.LightInfo;
import com.talletia.fwainstallhelper.ui.BaseViewModel;

public class IndicateViewModel extends BaseViewModel {
    private static final String TAG = "IndicateViewModel";
    public LiveData<LightInfo> mLight;

    public IndicateViewModel(Application application) {
        super(application);

        mLight = AppBackend.getInstance(application).mLight;
    }
}
