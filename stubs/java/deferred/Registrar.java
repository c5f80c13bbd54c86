// Stand-in for a type of the app's crash and usage reporting library, named by the SDK's
// CallbackDispatcher (a class that merges callbacks of several libraries). Only the members it uses.
package deferred;

public interface Registrar {
    void register(Subscriber subscriber);
}
