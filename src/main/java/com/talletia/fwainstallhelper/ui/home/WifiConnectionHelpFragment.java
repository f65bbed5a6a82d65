/*
 * Shows a fixed Wi-Fi connection help layout; it inflates the view and sets up nothing else, since
 * initViews is empty.
 */
package com.talletia.fwainstallhelper.ui.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talletia.fwainstallhelper.ui.BaseFragment;
import com.talletia.fwainstallwizard.R;

public class WifiConnectionHelpFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.wifi_connection_help_fragment, container, false);
    }

    @Override
    protected void initViews() {

    }
}
