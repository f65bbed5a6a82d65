// Stand-in for androidx.recyclerview:recyclerview-selection (served in no version here): only the
// members this app uses.
package androidx.recyclerview.selection;

import android.view.MotionEvent;

/**
 * Tells the tracker which item, if any, a touch event is over.
 */
public abstract class ItemDetailsLookup<K> {

    /** Returns the item under the event, or null when it is over no item. */
    public abstract ItemDetails<K> getItemDetails(MotionEvent e);

    /**
     * Position and selection key of one item.
     */
    public abstract static class ItemDetails<K> {
        public abstract int getPosition();

        public abstract K getSelectionKey();

        /** A tap in the hotspot selects the item even while nothing is selected. */
        public boolean inSelectionHotspot(MotionEvent e) {
            return false;
        }
    }
}
