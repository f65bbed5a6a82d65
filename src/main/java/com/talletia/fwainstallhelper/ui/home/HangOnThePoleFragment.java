/*
 * Shows a static help page for pole mounting by inflating its layout, binding no views or
 * listeners.
 */
package com.talletia.fwainstallhelper.ui.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.talletia.fwainstallhelper.ui.BaseFragment;
import com.talletia.fwainstallwizard.R;

public class HangOnThePoleFragment extends BaseFragment {


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.hang_on_the_pole_fragment, container, false);
    }

    /**
     * Left empty because the inflated layout needs no setup.
     */
    @Override
    protected void initViews() {

    }
}
