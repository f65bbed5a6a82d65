/*
 * Shows a Dialog that a DialogCreatable host builds for an integer id, and by default places it at
 * the bottom of the window with a small margin. newInstance stores the id and the cancelable flag,
 * onSaveInstanceState keeps them, and onCreateDialog reads them back after recreation before
 * asking the host to build the dialog.
 */
package com.talletia.fwainstallhelper.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

public class BaseDialogFragment extends DialogFragment {
    private static final String KEY_DIALOG_ID = "dialog_id";
    private static final String KEY_DIALOG_CANCELABLE = "dialog_cancelable";
    /**
     * Vertical margin used for bottom placement, as a fraction of the container height: 0.04
     * leaves a gap of 4 percent.
     */
    private static final float DIALOG_BOTTOM_MARGIN = 0.04f;

    private int mDialogId;
    private boolean mDialogCancelable = true;

    private boolean mGravityBottom = true;

    public static BaseDialogFragment newInstance(int id, boolean cancelable) {
        BaseDialogFragment fragment = new BaseDialogFragment();
        fragment.setupDialog(id, cancelable);
        return fragment;
    }

    public void setupDialog(int id, boolean cancelable) {
        mDialogId = id;
        mDialogCancelable = cancelable;
        setCancelable(cancelable);
    }

    /**
     * Read only in onCreateDialog, so it must be set before the dialog is created.
     */
    public void setGravityBottom(boolean bottom) {
        mGravityBottom = bottom;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            outState.putInt(KEY_DIALOG_ID, mDialogId);
            outState.putBoolean(KEY_DIALOG_CANCELABLE, mDialogCancelable);
        }
    }

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        // If the fragment is a child fragment hosted by a DialogCreatable, use its parent
        // fragment instead of the activity as the DialogCreatable.
        DialogCreatable dialogCreatable = (DialogCreatable) getActivity();
        Fragment parentFragment = getParentFragment();
        if (parentFragment != null && parentFragment instanceof DialogCreatable) {
            dialogCreatable = (DialogCreatable) parentFragment;
        }

        // After recreation the fields set by newInstance hold their defaults again, so the id and
        // cancelable flag come from the saved bundle; id 0 and cancelable true are used if the
        // keys are missing.
        if (savedInstanceState != null) {
            mDialogId = savedInstanceState.getInt(KEY_DIALOG_ID, 0);
            mDialogCancelable = savedInstanceState.getBoolean(KEY_DIALOG_CANCELABLE, true);
            setCancelable(mDialogCancelable);
        }

        Dialog dialog = dialogCreatable.createDialog(mDialogId);

        if (mGravityBottom) {
            dialog.getWindow().setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams wl = dialog.getWindow().getAttributes();
            wl.verticalMargin = DIALOG_BOTTOM_MARGIN;
            dialog.getWindow().setAttributes(wl);
        }

        return dialog;
    }

}
