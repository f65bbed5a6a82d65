/*
 * Shows a static Bluetooth connection help screen: it only inflates its layout, and initViews has
 * nothing to set up because the layout has no dynamic content.
 */
package com.talletia.fwainstallhelper.ui.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talletia.fwainstallhelper.ui.BaseFragment;
import com.talletia.fwainstallwizard.R;

public class BluetoothConnectionHelpFragment extends BaseFragment {

    public BluetoothConnectionHelpFragment() {
    }

    @Override
    protected void initViews(){

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.bluetooth_connection_help_fragment, container, false);
    }
}
