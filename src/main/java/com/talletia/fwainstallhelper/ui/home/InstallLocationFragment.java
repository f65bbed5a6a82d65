/*
 * Asks the user whether the device is installed indoors or outdoors. Tapping either row sends the
 * matching location string through a fragment-scoped SettingsViewModel and then opens
 * HomeActivity. initViews enlarges the two labels for Bulgarian and German locales.
 */
package com.talletia.fwainstallhelper.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.talletia.fwainstallhelper.ui.BaseFragment;
import com.talletia.fwainstallwizard.R;

import java.util.Locale;

public class InstallLocationFragment extends BaseFragment {
    private static final String BG_LANGUAGE = "bg_BG";
    private static final String DE_LANGUAGE_A = "de_AT";
    private static final String DE_LANGUAGE = "de_DE";
    /**
     * Sent to the device as is; SettingsFragment maps the same two strings to its dialog positions
     * and labels.
     */
    private static final String DEVICE_LOCATION_INDOOR = "Indoor";
    private static final String DEVICE_LOCATION_OUTDOOR = "Outdoor";

    private View mIndoorLayout;
    private View mOutdoorLayout;
    private TextView mIndoorTextView;
    private TextView mOutdoorTextView;
    public SettingsViewModel mViewModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActivity().setTitle(R.string.install_location_title);
        mViewModel = new ViewModelProvider(this).get(SettingsViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.install_location_fragment, container, false);
        // The labels are bound here only so initViews can resize them.
        mIndoorTextView = view.findViewById(R.id.indoor_text);
        mIndoorLayout = view.findViewById(R.id.layout_indoor);
        mIndoorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mViewModel.sendInstallationLocationToCPE(DEVICE_LOCATION_INDOOR);
                startHome();
            }
        });
        mOutdoorTextView = view.findViewById(R.id.outdoor_text);
        mOutdoorLayout = view.findViewById(R.id.layout_outdoor);
        mOutdoorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mViewModel.sendInstallationLocationToCPE(DEVICE_LOCATION_OUTDOOR);
                startHome();
            }
        });
        return view;
    }

    // Opens the home screen after a location was chosen.
    private void startHome() {
        // An explicit intent with no flags, so the current activity stays on the back stack
        // beneath HomeActivity.
        Intent intent = new Intent();
        intent.setClass(getContext(), HomeActivity.class);
        startActivity(intent);
    }

    @Override
    protected void initViews() {
        // Exact matches of bg_BG, de_DE or de_AT set both labels to 20 sp; other locales keep the
        // layout's size.
        if (isSmallTextSize()) {
            mIndoorTextView.setTextSize(20);
            mOutdoorTextView.setTextSize(20);
        }
    }

    /**
     * Compares the full language_COUNTRY string, so plain bg or de do not match.
     */
    private boolean isSmallTextSize() {
        return BG_LANGUAGE.equals(Locale.getDefault().toString())
                || DE_LANGUAGE.equals(Locale.getDefault().toString())
                || DE_LANGUAGE_A.equals(Locale.getDefault().toString());
    }
}
