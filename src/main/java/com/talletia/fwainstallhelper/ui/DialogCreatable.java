/*
 * Lets a screen build a Dialog for a numeric dialog id.
 */
package com.talletia.fwainstallhelper.ui;

import android.app.Dialog;

public interface DialogCreatable {
    Dialog createDialog(int dialogId);
}
