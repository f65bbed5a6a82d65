// Stand-in for androidx.recyclerview:recyclerview-selection (served in no version here): only the
// members this app uses.
package androidx.recyclerview.selection;

import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the selected keys of one RecyclerView. As in the library: a long press on an item selects
 * it; while something is selected a tap toggles the tapped item; while nothing is selected a tap in
 * an item's selection hotspot selects it; a tap over no item clears the selection. Each change is
 * reported to the observers, and the changed item is rebound with SELECTION_CHANGED_MARKER.
 */
public class SelectionTracker<K> {
    public static final String SELECTION_CHANGED_MARKER = "Selection-Changed";

    private final Selection<K> mSelection = new Selection<>();
    private final List<SelectionObserver<K>> mObservers = new ArrayList<>();
    private final RecyclerView.Adapter<?> mAdapter;
    private final ItemKeyProvider<K> mKeyProvider;
    private final ItemDetailsLookup<K> mDetailsLookup;
    private final SelectionPredicate<K> mPredicate;

    SelectionTracker(RecyclerView recyclerView, ItemKeyProvider<K> keyProvider,
            ItemDetailsLookup<K> detailsLookup, SelectionPredicate<K> predicate) {
        mAdapter = recyclerView.getAdapter();
        mKeyProvider = keyProvider;
        mDetailsLookup = detailsLookup;
        mPredicate = predicate;
        GestureDetector detector = new GestureDetector(recyclerView.getContext(),
                new GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public void onLongPress(MotionEvent e) {
                        K key = keyUnder(e);
                        if (key != null) {
                            select(key);
                        }
                    }

                    @Override
                    public boolean onSingleTapUp(MotionEvent e) {
                        K key = keyUnder(e);
                        if (key == null) {
                            return clearSelection();
                        }
                        if (hasSelection()) {
                            return isSelected(key) ? deselect(key) : select(key);
                        }
                        return mDetailsLookup.getItemDetails(e).inSelectionHotspot(e) && select(key);
                    }
                });
        // Sees every event on its way to the items and never takes them away.
        recyclerView.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                detector.onTouchEvent(e);
                return false;
            }
        });
    }

    private K keyUnder(MotionEvent e) {
        ItemDetailsLookup.ItemDetails<K> details = mDetailsLookup.getItemDetails(e);
        return details == null ? null : details.getSelectionKey();
    }

    public void addObserver(SelectionObserver<K> observer) {
        mObservers.add(observer);
    }

    public boolean hasSelection() {
        return !mSelection.mKeys.isEmpty();
    }

    /** The live selection; copy it before changing the selection while iterating. */
    public Selection<K> getSelection() {
        return mSelection;
    }

    public boolean isSelected(K key) {
        return mSelection.mKeys.contains(key);
    }

    public boolean select(K key) {
        if (isSelected(key) || !mPredicate.canSetStateForKey(key, true)) {
            return false;
        }
        if (!mPredicate.canSelectMultiple()) {
            clearSelection();
        }
        mSelection.mKeys.add(key);
        onItemStateChanged(key);
        return true;
    }

    public boolean deselect(K key) {
        if (!isSelected(key) || !mPredicate.canSetStateForKey(key, false)) {
            return false;
        }
        mSelection.mKeys.remove(key);
        onItemStateChanged(key);
        return true;
    }

    public boolean clearSelection() {
        if (!hasSelection()) {
            return false;
        }
        List<K> keys = new ArrayList<>(mSelection.mKeys);
        mSelection.mKeys.clear();
        for (K key : keys) {
            onItemStateChanged(key);
        }
        return true;
    }

    private void onItemStateChanged(K key) {
        int position = mKeyProvider.getPosition(key);
        // A key whose row is already gone (deselected after removal) has nothing to rebind.
        if (position >= 0 && position < mAdapter.getItemCount()) {
            mAdapter.notifyItemChanged(position, SELECTION_CHANGED_MARKER);
        }
        for (SelectionObserver<K> observer : mObservers) {
            observer.onSelectionChanged();
        }
    }

    /**
     * Hears of selection changes.
     */
    public abstract static class SelectionObserver<K> {
        public void onSelectionChanged() {
        }
    }

    /**
     * Decides which keys may change state and whether several may be selected at once.
     */
    public abstract static class SelectionPredicate<K> {
        public abstract boolean canSetStateForKey(K key, boolean nextState);

        public abstract boolean canSetStateAtPosition(int position, boolean nextState);

        public abstract boolean canSelectMultiple();
    }

    /**
     * Builds a tracker for a RecyclerView whose adapter is already set.
     */
    public static final class Builder<K> {
        private final RecyclerView mRecyclerView;
        private final ItemKeyProvider<K> mKeyProvider;
        private final ItemDetailsLookup<K> mDetailsLookup;
        private SelectionPredicate<K> mPredicate;

        public Builder(String selectionId, RecyclerView recyclerView,
                ItemKeyProvider<K> keyProvider, ItemDetailsLookup<K> detailsLookup,
                StorageStrategy<K> storage) {
            mRecyclerView = recyclerView;
            mKeyProvider = keyProvider;
            mDetailsLookup = detailsLookup;
        }

        public Builder<K> withSelectionPredicate(SelectionPredicate<K> predicate) {
            mPredicate = predicate;
            return this;
        }

        public SelectionTracker<K> build() {
            return new SelectionTracker<>(mRecyclerView, mKeyProvider, mDetailsLookup, mPredicate);
        }
    }
}
