// Stand-in for a type of the app's crash and usage reporting library, named by the SDK's
// CallbackDispatcher (a class that merges callbacks of several libraries). Only the members it uses.
package dependencies;

/** Names a component by its type. */
public final class ComponentKey {
    public final Class<?> type;

    private ComponentKey(Class<?> type) {
        this.type = type;
    }

    public static ComponentKey of(Class<?> type) {
        return new ComponentKey(type);
    }
}
