// Stand-in for the crash-report library's file marker (not served by any registry): a marker file named `name`
// inside the base directory of `store`.
package item;

public final class ItemBinding {
    public final Object store;
    public final Object name;

    public ItemBinding(Object store, Object name) {
        this.store = store;
        this.name = name;
    }
}
