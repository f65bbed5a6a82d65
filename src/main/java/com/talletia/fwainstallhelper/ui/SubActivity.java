/*
 * Generic host activity that shows one BaseFragment chosen at launch time. Callers build the
 * intent with the fragment class name and an optional title. onCreate inflates the container
 * layout and then creates that class by reflection, or keeps the instance the fragment manager
 * restored. The hosted fragment then answers the device-requirement checks and decides whether it
 * takes back presses.
 */
package com.talletia.fwainstallhelper.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentTransaction;

import com.talletia.fwainstallwizard.R;

public class SubActivity extends BaseActivity {
    private static final String TAG = "SubActivity";
    public static final String KEY_TITLE = "title";
    private BaseFragment mFragment;
    private static final String KEY_FRAGMENT = "fragment";

    public static Intent getLaunchIntent(Context context,
                                         Class<? extends BaseFragment> fragmentClass,
                                         String title) {
        // The fragment is passed by class name so launchFragment can rebuild it by reflection.
        Intent intent = new Intent(context.getApplicationContext(),
                SubActivity.class);
        intent.putExtra(KEY_FRAGMENT, fragmentClass.getName());
        intent.putExtra(KEY_TITLE, title);
        return intent;
    }

    public static void launch(Activity activity,
                              Class<? extends BaseFragment> fragmentClass,
                              String title) {
        activity.startActivity(getLaunchIntent(activity, fragmentClass, title));
    }

    @Override
    protected String[] getPermissionsToCheck() {
        return new String[0];
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set first, since the fragment is placed into its sub_content
        // container.
        setContentView(R.layout.sub_activity);
        launchFragment();
    }

    private void launchFragment() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        String title = intent.getStringExtra(KEY_TITLE);
        // A null or empty title keeps the activity's default title.
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        }
        String fragmentCls = intent.getStringExtra(KEY_FRAGMENT);
        // Without a class name no fragment is shown and mFragment stays null.
        if (TextUtils.isEmpty(fragmentCls)) {
            return;
        }
        try {
            // After recreation the fragment manager has already restored the fragment with its
            // saved state; keep that one.
            mFragment = (BaseFragment) getSupportFragmentManager().findFragmentById(R.id.sub_content);
            if (mFragment != null) {
                return;
            }
            // Class.forName plus newInstance needs a public no-argument constructor. A missing
            // class, a failing constructor or a class that is not a BaseFragment ends in the
            // catch, with no fragment on screen.
            mFragment = (BaseFragment)
                    Class.forName(fragmentCls).newInstance();
            FragmentTransaction transaction = getSupportFragmentManager()
                    .beginTransaction();
            transaction.replace(R.id.sub_content, mFragment);
            transaction.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected boolean isNeedDeviceLogined() {
        // Delegates to the hosted fragment once one exists; before that, or if launching failed,
        // the BaseActivity answer applies.
        if (mFragment != null) {
            return mFragment.isNeedDeviceLogined();
        }
        return super.isNeedDeviceLogined();
    }

    @Override
    protected boolean isNeedDeviceExist() {
        if (mFragment != null) {
            return mFragment.isNeedDeviceExist();
        }
        return super.isNeedDeviceExist();
    }

    @Override
    public void onBackPressed() {
        // The fragment gets the back press only if it opts in through canHandleBackPressed;
        // otherwise the default back behaviour runs.
        if (mFragment != null && mFragment instanceof BaseFragment && mFragment.canHandleBackPressed()) {
            mFragment.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }
}
