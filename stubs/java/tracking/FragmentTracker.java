// Stand-in for a type of the app's crash and usage reporting library, named by the SDK's
// CallbackDispatcher (a class that merges callbacks of several libraries). Only the members it uses.
package tracking;

import deferred.NoOpRegistrar;
import deferred.Registrar;
import deferred.Subscriber;

import java.util.ArrayList;
import java.util.List;

/** Subscribers are handed to delegate; while it is a NoOpRegistrar they wait in pending. */
public class FragmentTracker {
    public Registrar delegate = new NoOpRegistrar();
    public final List<Subscriber> pending = new ArrayList<>();
}
