/*
 * Shows a help menu with four rows: two for connection types and two for installation types. The
 * fragment is the click listener for every row, and onClick maps the clicked view id to a help
 * fragment opened in a SubActivity with a matching title. Unlike the device-type selection screen,
 * it does not finish the current activity, so going back returns to this menu.
 */
package com.talletia.fwainstallhelper.ui.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.talletia.fwainstallhelper.ui.BaseFragment;
import com.talletia.fwainstallhelper.ui.SubActivity;
import com.talletia.fwainstallwizard.R;

public class HelpFragment extends BaseFragment implements View.OnClickListener{

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.help_fragment, container, false);
        view.findViewById(R.id.layout_device_type_ble).setOnClickListener(this);
        view.findViewById(R.id.layout_device_type_wifi).setOnClickListener(this);
        view.findViewById(R.id.layout_install_type_1).setOnClickListener(this);
        view.findViewById(R.id.layout_install_type_2).setOnClickListener(this);

        return view;
    }

    @Override
    public void onClick(View view) {
        // Only the four registered row ids are handled; the default branch ignores any other id.
        switch (view.getId()) {
            case R.id.layout_device_type_ble:
                SubActivity.launch(getActivity(), BluetoothConnectionHelpFragment.class,
                        getString(R.string.device_type_ble));
                break;
            case R.id.layout_device_type_wifi:
                SubActivity.launch(getActivity(), WifiConnectionHelpFragment.class,
                        getString(R.string.device_type_wifi));
                break;
            case R.id.layout_install_type_1:
                SubActivity.launch(getActivity(), InstallOnTheWallFragment.class,
                        getString(R.string.install_type_1));
                break;
            case R.id.layout_install_type_2:
                SubActivity.launch(getActivity(), HangOnThePoleFragment.class,
                        getString(R.string.install_type_2));
                break;
            default:
                break;
        }
    }

    /**
     * Nothing to initialize, since all listeners are attached in onCreateView.
     */
    @Override
    protected void initViews() {

    }
}
