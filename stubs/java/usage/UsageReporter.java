// Stand-in for a type of the app's crash and usage reporting library, named by the SDK's
// CallbackDispatcher (a class that merges callbacks of several libraries). Only the members it uses.
package usage;

import android.content.Context;

import dependencies.Provider;
import timing.Clock;

import java.util.Set;
import java.util.concurrent.Executor;

public class UsageReporter {
    public final Context context;
    public final String key;
    public final Provider<Set<Object>> listeners;
    public final Provider<Clock> clock;
    public final Executor executor;

    public UsageReporter(Context context, String key, Provider<Set<Object>> listeners, Provider<Clock> clock, Executor executor) {
        this.context = context;
        this.key = key;
        this.listeners = listeners;
        this.clock = clock;
        this.executor = executor;
    }
}
