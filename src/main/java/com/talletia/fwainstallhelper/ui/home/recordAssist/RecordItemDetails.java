/*
 * Describes one list row to the selection library, with the row's adapter position serving both as
 * its position and as its selection key.
 */
package com.talletia.fwainstallhelper.ui.home.recordAssist;

import android.view.MotionEvent;

import androidx.recyclerview.selection.ItemDetailsLookup;

public class RecordItemDetails extends ItemDetailsLookup.ItemDetails<Long> {
        /**
         * Starts at -1 until onBindViewHolder writes the bound position.
         */
        long position = -1;

        @Override
        public int getPosition() {
            return (int) position;
        }

        @Override
        public Long getSelectionKey() {
            return position;
        }

        @Override
        public boolean inSelectionHotspot(MotionEvent e) {
            // Every touch point on the row counts as a selection hotspot.
            return true;
        }
    };
