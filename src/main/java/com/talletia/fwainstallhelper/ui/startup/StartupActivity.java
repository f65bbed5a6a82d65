/*
 * Decides where the app goes at launch. Once BaseActivity reports that permissions are granted,
 * startup() observes two shared backend flags, privacy accepted and guide done, through
 * StartupViewModel. Each change posts one step message to the main looper. The step shows the
 * privacy dialog until the policy is accepted, then starts AppGuideActivity or calls goHome, and
 * finishes this activity. Accepting in the dialog sets the privacy flag, and the observer turns
 * that into the next step; rejecting finishes the activity.
 */
package com.talletia.fwainstallhelper.ui.startup;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.talletia.fwainstallhelper.ui.BaseActivity;
import com.talletia.fwainstallhelper.ui.appguide.AppGuideActivity;
import com.talletia.fwainstallwizard.R;

import java.util.List;
import java.util.Locale;

public class StartupActivity extends BaseActivity implements Observer<Boolean> {
    private static final String TAG = "StartupActivity";

    private StartupViewModel mViewModel;

    private Handler mStepHandler;


    private static final int DIALOG_PRIVACY_POLICY = 1001;

    /**
     * Bound to the main looper, so handleNextStep runs on the UI thread, where it can read the
     * LiveData values and show dialogs.
     */
    private class StepHandler extends Handler {
        private static final int MSG_NEXT_STEP = 1;

        public StepHandler() {
            super(Looper.getMainLooper());
        }
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_NEXT_STEP:
                    handleNextStep();
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Registered for both flags; the delivered value is ignored because handleNextStep rereads
     * both flags itself.
     */
    @Override
    public void onChanged(Boolean aBoolean) {
        goNextStep();
    }

    /**
     * Both flags are unboxed directly, so each must already hold a non-null value when a step
     * runs.
     */
    private void handleNextStep() {
        Boolean privacyPolicyRead = mViewModel.mPrivacyPolicyRead.getValue();
        Boolean appGuideDone = mViewModel.mAppGuideDone.getValue();

        // The privacy check comes first, so the guide and home screens are never reached before
        // acceptance; finish() after each navigation removes this screen from the back stack.
        if (!privacyPolicyRead) {
            showPrivacy();
        } else if (!appGuideDone){
            goAppGuide();
            finish();
        } else {
            goHome();
            finish();
        }
    }

    private void goAppGuide() {
        Intent intent = new Intent(getApplicationContext(), AppGuideActivity.class);
        startActivity(intent);
    }

    private void showPrivacy() {
        //Show privacy to user first.
        popupDialog(DIALOG_PRIVACY_POLICY, false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Only the language of the first configured locale is compared, so zh_CN and zh_TW both
        // get the Chinese layout.
        Locale locale = getResources().getConfiguration().getLocales().get(0);
        if (locale != null && "zh".equals(locale.getLanguage())){
            setContentView(R.layout.startup_activity_zh);
        } else {
            setContentView(R.layout.startup_activity);
        }

        mStepHandler = new StepHandler();
        mViewModel = new ViewModelProvider(this).get(StartupViewModel.class);

        // Without all permissions, startup is deferred until onPermissionsCheckDone.
        if (allPermissionsGranted()) {
            startup();
        }
    }

    private void goNextStep() {
        // One step per burst of changes: both flags and startup() each ask for one.
        mStepHandler.removeMessages(StepHandler.MSG_NEXT_STEP);
        mStepHandler.sendEmptyMessage(StepHandler.MSG_NEXT_STEP);
    }

    @Override
    protected String[] getPermissionsToCheck() {
        List<String> allRuntimePermissions = getAllRuntimePermissions();

        // Construct an array for permissions need to check.
        return allRuntimePermissions.toArray(new String[1]);
    }

    @Override
    public Dialog createDialog(int id) {
        Dialog dialog;
        switch (id) {
            case DIALOG_PRIVACY_POLICY:
                // The link label is inserted into the content as a format argument, and indexOf
                // then finds where it landed; e.g. content "Read %s" with label "policy" gives
                // start 5 and a span over 5..11, so the content format must contain the label's
                // placeholder.
                String url =
                    getString(R.string.zte_router_privacy_policy_url);
                String policyLink = getString(R.string.privacy_policy_link);
                String policyfullContent = getString(R.string.privacy_policy_content, policyLink);
                int start = policyfullContent.indexOf(policyLink);

                SpannableString privacyContent = new SpannableString(policyfullContent);
                privacyContent.setSpan(new URLSpan(url), start, start + policyLink.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                @SuppressLint("InflateParams")
                TextView view = (TextView) LayoutInflater.from(this).inflate(R.layout.privacy_policy_view,
                    null, false);
                view.setText(privacyContent);
                // Without LinkMovementMethod the URLSpan is drawn but taps on it do nothing.
                view.setMovementMethod(LinkMovementMethod.getInstance());

                dialog = new AlertDialog.Builder(this)
                    .setTitle(R.string.privacy_policy_title)
                    .setView(view)
                    .setPositiveButton(R.string.privacy_agree, (d, w) -> {
                        // Setting the shared flag notifies the observer, which schedules the step
                        // that moves on to the guide or home.
                        mViewModel.mPrivacyPolicyRead.setValue(true);
                    })
                    .setNegativeButton(R.string.privacy_reject, (d, w) -> finish())
                    .create();
                break;

            default:
                // Every other dialog id is built by BaseActivity.
                dialog = super.createDialog(id);
        }
        return dialog;
    }

    @Override
    protected void onPermissionsCheckDone() {
        super.onPermissionsCheckDone();
        // The path for a start where onCreate found permissions missing.
        startup();
    }

    /**
     * LiveData delivers the current value when an observer becomes active, so both observe calls
     * can trigger onChanged; goNextStep collapses these and the explicit call into one pending
     * step.
     */
    private void startup() {
        // Observe.
        mViewModel.mPrivacyPolicyRead.observe(this, this);
        mViewModel.mAppGuideDone.observe(this, this);

        // Start the first step.
        goNextStep();
    }

}
