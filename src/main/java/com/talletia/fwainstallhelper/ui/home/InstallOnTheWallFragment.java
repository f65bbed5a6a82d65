/*
 * Shows a fixed wall-mounting layout; it binds no views, keeps no state, and its initViews does
 * nothing, so the inflated layout is the whole screen.
 */
package com.talletia.fwainstallhelper.ui.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talletia.fwainstallhelper.ui.BaseFragment;
import com.talletia.fwainstallwizard.R;

public class InstallOnTheWallFragment extends BaseFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.install_on_the_wall_fragment, container, false);
    }

    @Override
    protected void initViews() {}

}
