// Stand-in for androidx.recyclerview:recyclerview-selection (served in no version here): only the
// members this app uses.
package androidx.recyclerview.selection;

/**
 * Maps adapter positions to selection keys and back.
 */
public abstract class ItemKeyProvider<K> {
    /** Keys of every position can be looked up, bound to a view or not. */
    public static final int SCOPE_MAPPED = 0;

    protected ItemKeyProvider(int scope) {
    }

    public abstract K getKey(int position);

    public abstract int getPosition(K key);
}
