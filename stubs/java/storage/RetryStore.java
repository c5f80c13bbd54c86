// Stand-in for a type of the app's crash and usage reporting library, named by the SDK's
// CallbackDispatcher (a class that merges callbacks of several libraries). Only the members it uses.
package storage;

import retry.RetryPolicy;

import java.util.ArrayList;
import java.util.List;

/** Keeps the events that are retried and counts the dropped ones. */
public class RetryStore {
    /** Dropped events: id, reason and name. */
    public final List<Object[]> dropped = new ArrayList<>();

    public interface Callback {
        Object apply(Object obj);
    }

    /** One stored event: its name and payload. */
    public static final class Entry {
        public final String name;
        public final String payload;

        public Entry(String name, String payload) {
            this.name = name;
            this.payload = payload;
        }
    }

    public synchronized void recordDropped(int id, RetryPolicy.Reason reason, String name) {
        dropped.add(new Object[]{id, reason, name});
    }
}
