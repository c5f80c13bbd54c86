// Stand-in for a type of the app's crash and usage reporting library, named by the SDK's
// CallbackDispatcher (a class that merges callbacks of several libraries). Only the members it uses.
package dependencies;

import java.util.Set;

public interface DependencyResolver {
    <T> T get(Class<T> type);

    Object getByKey(ComponentKey key);

    <T> Provider<T> provider(Class<T> type);

    /** All components registered under key. */
    Provider<Set<Object>> setProvider(ComponentKey key);
}
