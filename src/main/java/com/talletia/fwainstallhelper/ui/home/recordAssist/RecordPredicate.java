/*
 * Places no limits on selection: any key or position may be selected or deselected, and several
 * rows may be selected together.
 */
package com.talletia.fwainstallhelper.ui.home.recordAssist;

import androidx.recyclerview.selection.SelectionTracker;

public class RecordPredicate extends SelectionTracker.SelectionPredicate<Long> {
    @Override
    public boolean canSetStateForKey(Long key, boolean nextState) {
        return true;
    }

    @Override
    public boolean canSetStateAtPosition(int position, boolean nextState) {
        return true;
    }

    @Override
    public boolean canSelectMultiple() {
        return true;
    }
}
