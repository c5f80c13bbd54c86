// Stand-in for a type of the app's crash and usage reporting library, named by the SDK's
// CallbackDispatcher (a class that merges callbacks of several libraries). Only the members it uses.
package deferred;

import androidx.fragment.app.s0_2;

/** Registers nothing. */
public class NoOpRegistrar implements Registrar {
    @Override
    public void register(s0_2 subscriber) {
    }
}
