// Stand-in for a type of the app's crash and usage reporting library, named by the SDK's
// CallbackDispatcher (a class that merges callbacks of several libraries). Only the members it uses.
package deferred;

/** A subscriber handed to a Registrar. */
public interface Subscriber {
}
