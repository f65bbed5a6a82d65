/*
 * Shared abstract base for the app's view models, each holding the Application.
 */
package com.talletia.fwainstallhelper.ui;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

public abstract class BaseViewModel extends AndroidViewModel {
    public BaseViewModel(@NonNull Application application) {
        super(application);
    }
}
