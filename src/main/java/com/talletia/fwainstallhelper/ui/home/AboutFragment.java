/*
 * Shows an about screen with the installed app's version and two tappable views that each open a
 * fixed web page through Utils.startActivityForUrl. onCreateView inflates the layout, finds the
 * views, fills in the version text, then attaches the click listeners. getContext is overridden to
 * return the hosting activity, which the version lookup and both listeners use.
 */
package com.talletia.fwainstallhelper.ui.home;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talletia.fwainstallhelper.ui.BaseFragment;
import com.talletia.fwainstallhelper.utils.Utils;
import com.talletia.fwainstallwizard.R;

public class AboutFragment extends BaseFragment {

    /**
     * Placed between the localized label and the version name.
     */
    private static final String VERSION_V = " V";

    private TextView versionNumber;
    private View mICPCaseNumber;
    private View mPolicyLink;

    public AboutFragment() {

    }

    public static AboutFragment newInstance() {
        return new AboutFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.about_fragment, container, false);
        versionNumber = view.findViewById(R.id.version_name);
        mICPCaseNumber = view.findViewById(R.id.icp_case_number);
        mPolicyLink = view.findViewById(R.id.access_privacy_policy);
        updateVersionName();
        // The listeners read getContext at click time, so they use whichever activity hosts the
        // fragment then.
        mICPCaseNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.startActivityForUrl(getContext(),"https://beian.miit.gov.cn/");
            }
        });
        mPolicyLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.startActivityForUrl(getContext(),"https://policy.vendor.example/privacy/");
            }
        });
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected void initViews() {

    }

    /**
     * Returns the hosting activity, which is null while the fragment is detached.
     */
    @Override
    public Context getContext() {
        return getActivity();
    }

    private void updateVersionName() {
        if(versionNumber != null) {
            PackageManager manager;
            PackageInfo info;
            // If the lookup fails, the name stays empty and the text keeps its layout value.
            String versionName = "";
            manager = getContext().getPackageManager();
            try {
                // Flags of 0 request no extra package data; only versionName is read.
                info = manager.getPackageInfo(getContext().getPackageName(), 0);
                versionName = info.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            if(!TextUtils.isEmpty(versionName)){
                // With a label of "Version" and a versionName of "1.2.0", this gives "Version
                // V1.2.0".
                String versionNumberStr = getString(R.string.about_version) + VERSION_V + versionName;
                versionNumber.setText(versionNumberStr);
            }
        }
    }
}
