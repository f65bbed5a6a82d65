/*
 * Base fragment for the app's screens. After its view is created it picks up the host activity as
 * a detach listener, if the activity implements detachedListener, and then runs the subclass's
 * initViews. It also builds two loading dialogs by id for DialogCreatable. The show and remove
 * helpers hand those same ids to BaseDialogFragment on the child fragment manager and keep one
 * reference per kind, so each kind is shown at most once at a time. Default hooks for back
 * handling and device requirements return false, and SubActivity queries them.
 */
package com.talletia.fwainstallhelper.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.talletia.fwainstallwizard.R;

public abstract class BaseFragment extends Fragment implements DialogCreatable {
    private static final String TAG = "BaseFragment";
    protected static final int DIALOG_ID_BASE = 100;
    public static final int DIALOG_LOADING = 10;
    private static final int DIALOG_CUSTOM_LOADING = 11;
    private BaseDialogFragment mLoadingDialog;
    private String mCustomLoadingMessage;
    private BaseDialogFragment mCustomLoadingDialog;
    private detachedListener mCallback;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The listener is captured only here, so a fragment whose view is never created does not
        // report its detach.
        if (getActivity() instanceof detachedListener) {
            mCallback = (detachedListener) getActivity();
        }
        initViews();
    }

    protected abstract void initViews();

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Shows any dialog id without keeping a reference to it, unlike the loading helpers, so
     * repeated calls each add a new dialog fragment.
     */
    protected void popupDialog(int dialogId, boolean cancelable) {
        BaseDialogFragment dialogFragment = BaseDialogFragment.newInstance(dialogId, cancelable);
        dialogFragment.show(getChildFragmentManager(), BaseDialogFragment.class.getName());
    }

    public void onBackPressed() {
    }

    /**
     * Returning true makes SubActivity route the back key to onBackPressed instead of its default
     * back handling.
     */
    public boolean canHandleBackPressed() {
        return false;
    }

    public interface detachedListener {
        void onDetachFragment(Fragment fragment);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (mCallback != null) {
            mCallback.onDetachFragment(this);
        }
    }

    /**
     * Read by SubActivity to decide its own device requirements; both checks default to false.
     */
    public boolean isNeedDeviceLogined() {
        return false;
    }

    public boolean isNeedDeviceExist() {
        return false;
    }

    /**
     * Maps DIALOG_LOADING and DIALOG_CUSTOM_LOADING to their builders; any other id yields null.
     */
    @Override
    public Dialog createDialog(int dialogId) {
        Dialog dialog = null;
        switch (dialogId) {
            case DIALOG_LOADING:
                dialog = createLoadingDialog();
                break;
            case DIALOG_CUSTOM_LOADING:
                dialog = createCustomLoadingDialog();
                break;
            default:
                break;
        }
        return dialog;
    }

    private Dialog createCustomLoadingDialog() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.loading, null, false);
        ImageView iv = view.findViewById(R.id.icon_loading);
        TextView tv = view.findViewById(R.id.tv_loading);
        // Reads the message stored by showCustomLoadingDialog, so that message must be set before
        // this dialog is built.
        tv.setText(mCustomLoadingMessage);
        view.getViewTreeObserver()
                .addOnGlobalLayoutListener(() -> {
                    // Once the view is laid out inside the dialog, its grandparent has its minimum
                    // height reset to 0 so the frame can shrink to the loading view; both parents
                    // are null-checked before the cast.
                    if (view.getParent() != null && view.getParent().getParent() != null) {
                        View p = (View) view.getParent().getParent();
                        p.setMinimumHeight(0);
                    }
                });
        // The icon's drawable in the loading layout must be an AnimationDrawable, or this cast
        // throws; starting it runs the frame animation.
        AnimationDrawable frameAnim = (AnimationDrawable) iv.getDrawable();
        frameAnim.start();
        AlertDialog dialog = new AlertDialog.Builder(getActivity(), R.style.ZTELoadingDialogTheme)
                .setView(view)
                .create();
        // Clearing FLAG_DIM_BEHIND leaves the screen behind the loading dialog undimmed.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        return dialog;
    }

    /**
     * Same as the custom loading dialog, except that the text view keeps the text from the layout.
     */
    private Dialog createLoadingDialog() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.loading, null, false);
        ImageView iv = view.findViewById(R.id.icon_loading);
        view.getViewTreeObserver()
                .addOnGlobalLayoutListener(() -> {
                    if (view.getParent() != null && view.getParent().getParent() != null) {
                        View p = (View) view.getParent().getParent();
                        p.setMinimumHeight(0);
                    }
                });
        AnimationDrawable frameAnim = (AnimationDrawable) iv.getDrawable();
        frameAnim.start();
        AlertDialog dialog = new AlertDialog.Builder(getActivity(), R.style.ZTELoadingDialogTheme)
                .setView(view)
                .create();
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        return dialog;
    }

    protected void showLoadingDialog() {
        // A non-null reference means a loading dialog is already up, so a second call does
        // nothing.
        if (mLoadingDialog != null) {
            return;
        }
        mLoadingDialog = BaseDialogFragment.newInstance(DIALOG_LOADING, false);
        mLoadingDialog.show(getChildFragmentManager(), BaseDialogFragment.class.getName());
    }

    protected void removeLoadingDialog() {
        try {
            // The reference is cleared only when the dialog fragment still has a fragment manager;
            // otherwise it stays set and showLoadingDialog keeps returning early. Any exception
            // from dismiss is printed and swallowed.
            if (mLoadingDialog != null && mLoadingDialog.getFragmentManager() != null) {
                mLoadingDialog.dismiss();
                mLoadingDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void showCustomLoadingDialog(String message) {
        if (mCustomLoadingDialog != null) {
            return;
        }
        mCustomLoadingMessage = message;
        mCustomLoadingDialog = BaseDialogFragment.newInstance(DIALOG_CUSTOM_LOADING, false);
        mCustomLoadingDialog.show(getChildFragmentManager(), BaseDialogFragment.class.getName());
    }

    /**
     * Unlike removeLoadingDialog, exceptions from dismiss are not caught here, and the stored
     * message is cleared together with the reference.
     */
    protected void removeCustomLoadingDialog() {
        if (mCustomLoadingDialog != null && mCustomLoadingDialog.getFragmentManager() != null) {
            mCustomLoadingDialog.dismiss();
            mCustomLoadingDialog = null;
            mCustomLoadingMessage = null;
        }
    }

}
