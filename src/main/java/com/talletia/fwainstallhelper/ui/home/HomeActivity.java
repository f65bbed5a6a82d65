/*
 * Home screen that places one of three fragments in fragment_container based on the current
 * managed device and the account state. It observes both backend LiveData objects with itself as
 * the observer, so a change to either runs updateViews. updateViews derives a view state and
 * replaces the fragment only when that state differs from the last one.
 */
package com.talletia.fwainstallhelper.ui.home;

import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.talletia.fwainstallhelper.backend.account.AccountInfo;
import com.talletia.fwainstallhelper.backend.device.ManagedDevicesInfo;
import com.talletia.fwainstallhelper.ui.BaseActivity;
import com.talletia.fwainstallwizard.R;

public class HomeActivity extends BaseActivity implements Observer<Object> {

    private HomeViewModel mViewModel;

    /**
     * Starts at VIEW_STATE_INIT, which updateViews never produces, so the first update always
     * installs a fragment.
     */
    private int mViewState = VIEW_STATE_INIT;

    private static final int VIEW_STATE_INIT = 0;
    private static final int VIEW_STATE_NO_DEVICE = 1;
    private static final int VIEW_STATE_DEVICE = 2;

    private static final int VIEW_STATE_INSTALL_LOCATION = 3;

    /**
     * The dock flag and installation location a device must report to be routed to the
     * install-location screen.
     */
    private static final String DEVICE_SUPPORT_DOCK = "1";

    private static final String DEVICE_DEFAULT_LOCATION = "Factory mode";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_activity);
        setupActionBar();

        mViewModel = new ViewModelProvider(this).get(HomeViewModel.class);
        // With the activity as lifecycle owner, changes are delivered only while it is started,
        // and the latest value is delivered again when it restarts.
        mViewModel.mAccountInfo.observe(this, this);
        mViewModel.mManagedDevicesInfo.observe(this, this);
    }

    private void setupActionBar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar == null) {
            return;
        }
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(false);
    }

    private void updateViews() {
        int viewState;

        ManagedDevicesInfo deviceInfo = mViewModel.mManagedDevicesInfo.getValue();
        AccountInfo accountInfo = mViewModel.mAccountInfo.getValue();

        // Both LiveData values are dereferenced directly, so each must already hold a value when
        // either notifies. With a local login, a current device with dock "1" and location
        // "Factory mode" gives VIEW_STATE_INSTALL_LOCATION, and any other dock or location gives
        // VIEW_STATE_DEVICE. No device or no local login gives VIEW_STATE_NO_DEVICE.
        if (deviceInfo.mCurrentManagedDevice != null && accountInfo.mLocalLogined) {
            if (DEVICE_SUPPORT_DOCK.equals(deviceInfo.mCurrentManagedDevice.mDeviceSupportDock) &&
                DEVICE_DEFAULT_LOCATION.equals(deviceInfo.mCurrentManagedDevice.mDeviceInstallationLocation)) {
                viewState = VIEW_STATE_INSTALL_LOCATION;
            } else {
                viewState = VIEW_STATE_DEVICE;
            }
        } else {
            viewState = VIEW_STATE_NO_DEVICE;
        }

        // Skipping unchanged states keeps repeated LiveData updates from recreating the same
        // fragment.
        if (mViewState != viewState) {
            switchViewState(viewState);
            mViewState = viewState;
        }
    }

    private void switchViewState(int viewState) {
        // replace removes whatever the container held, and each new fragment is tagged with its
        // class name.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        switch (viewState) {
            case VIEW_STATE_NO_DEVICE:
                ft.replace(R.id.fragment_container, new NoDeviceFragment(), NoDeviceFragment.class.getName());
                break;
            case VIEW_STATE_DEVICE:
                ft.replace(R.id.fragment_container, new DeviceInfoFragment(), DeviceInfoFragment.class.getName());
                break;
            case VIEW_STATE_INSTALL_LOCATION:
                ft.replace(R.id.fragment_container, new InstallLocationFragment(), InstallLocationFragment.class.getName());
                break;
            default:
                break;
        }
        ft.commit();
    }

    @Override
    public void onChanged(Object o) {
        updateViews();
    }
}
