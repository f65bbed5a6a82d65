/*
 * Maps selection keys to adapter positions one-to-one, so key 3 is the row at position 3, whatever
 * record currently sits there.
 */
package com.talletia.fwainstallhelper.ui.home.recordAssist;

import androidx.recyclerview.selection.ItemKeyProvider;
import androidx.recyclerview.widget.RecyclerView;

public class RecordKey extends ItemKeyProvider<Long> {

    public RecordKey(RecyclerView.Adapter adapter) {
        // SCOPE_MAPPED declares that keys are available for all positions, not just the rows on
        // screen.
        super(SCOPE_MAPPED);
    }

    @Override
    public Long getKey(int position) {
        return (long) position;
    }

    @Override
    public int getPosition(Long key) {
        return key.intValue();
    }
};
