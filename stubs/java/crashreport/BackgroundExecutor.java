// Stand-in for a type of the app's crash and usage reporting library, named by the SDK's
// CallbackDispatcher (a class that merges callbacks of several libraries). Only the members it uses.
package crashreport;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class BackgroundExecutor {
    public static final ExecutorService executor = Executors.newSingleThreadExecutor();

    private BackgroundExecutor() {
    }
}
