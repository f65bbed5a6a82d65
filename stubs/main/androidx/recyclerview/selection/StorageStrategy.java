// Stand-in for androidx.recyclerview:recyclerview-selection (served in no version here): only the
// members this app uses.
package androidx.recyclerview.selection;

/**
 * Names the key type of a selection. The library also saves a selection in a Bundle through it;
 * nothing here saves a selection, so this only fixes the key type for the builder.
 */
public final class StorageStrategy<K> {

    private StorageStrategy() {
    }

    public static StorageStrategy<Long> createLongStorage() {
        return new StorageStrategy<>();
    }
}
