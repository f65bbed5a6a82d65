// Stand-in for androidx.recyclerview:recyclerview-selection (served in no version here): only the
// members this app uses.
package androidx.recyclerview.selection;

import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The selected keys, in the order they were selected. Only the tracker changes it.
 */
public class Selection<K> implements Iterable<K> {
    final Set<K> mKeys = new LinkedHashSet<>();

    Selection() {
    }

    @Override
    public Iterator<K> iterator() {
        return mKeys.iterator();
    }
}
