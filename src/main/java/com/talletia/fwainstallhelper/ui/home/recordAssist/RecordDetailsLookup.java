/*
 * Maps a touch point to the selection details of the record row under it, for the record list's
 * SelectionTracker.
 */
package com.talletia.fwainstallhelper.ui.home.recordAssist;

import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.selection.ItemDetailsLookup;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Gives the selection details of the record row under a touch, or null between rows.
 */
public class RecordDetailsLookup extends ItemDetailsLookup<Long> {
    private final RecyclerView mRecyclerView;

    public RecordDetailsLookup(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
    }

    @Override
    public ItemDetails<Long> getItemDetails(MotionEvent e) {
        View view = mRecyclerView.findChildViewUnder(e.getX(), e.getY());
        if (view == null) {
            return null;
        }
        // Relies on every row holder being a SignalRecordVH, whose own details carry the row's
        // Long selection key.
        return ((SignalRecordVH) mRecyclerView.getChildViewHolder(view)).getItemDetails();
    }
}
