// Stands in for the Play Billing library (com.android.billingclient, not served by any registry): BillingClient.
// There is no Play Store here. The client answers from what it holds: the products on offer and the purchases the user
// owns, both empty unless a test fills them, so it answers unpaid. The purchase flow buys nothing.
package c1;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.android.billingclient.api.Purchase;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;

public final class c_2 {
    /** The products the store offers and the purchases the user owns. Nothing in the app adds to them. */
    public static final List<h_2> products = new CopyOnWriteArrayList<>();
    public static final List<Purchase> purchases = new CopyOnWriteArrayList<>();

    // Library version, UI handler, context and what the billing service supports (all of it here).
    public final String d = "stand-in";
    public final Handler e = new Handler(Looper.getMainLooper());
    public final Context g;
    public final boolean j = true, l = true, m = true, n = true, o = true, p = true, q = true, r = true, s = false;

    private final k_2 listener;
    private final ExecutorService executor = Executors.newSingleThreadExecutor(task -> {
        Thread thread = new Thread(task, "BillingClient");
        thread.setDaemon(true);
        return thread;
    });
    private volatile boolean connected;

    public c_2(Context context, k_2 listener) {
        this.g = context.getApplicationContext();
        this.listener = listener;
    }

    /** Connects to the billing service and tells the listener on the UI thread. */
    public void startConnection(d_2 stateListener) {
        connected = true;
        e.post(() -> stateListener.a(w_2.a));
    }

    public void endConnection() {
        connected = false;
        executor.shutdown();
    }

    /** isReady */
    public boolean j() {
        return connected;
    }

    /** queryProductDetailsAsync: the held products whose id and type were asked for, told on the UI thread. */
    public void k(l_2 params, i_2 detailsListener) {
        java.util.ArrayList<h_2> found = new java.util.ArrayList<>();
        if (!connected) {
            detailsListener.a(w_2.j, found);
            return;
        }
        for (l_2.b_2 wanted : params.a) {
            for (h_2 product : products) {
                if (product.c.equals(wanted.a) && product.d.equals(wanted.b)) {
                    found.add(product);
                }
            }
        }
        e.post(() -> detailsListener.a(w_2.a, found));
    }

    /** Runs the call in the background; after about the timeout, an unfinished call is cancelled and onTimeout runs. */
    public Future<?> r(Callable<?> call, long timeoutMillis, Runnable onTimeout, Handler handler) {
        Future<?> future;
        try {
            future = executor.submit(call);
        } catch (RejectedExecutionException ex) {
            return null;
        }
        handler.postDelayed(() -> {
            if (!future.isDone() && !future.isCancelled()) {
                future.cancel(true);
                if (onTimeout != null) {
                    onTimeout.run();
                }
            }
        }, (long) (timeoutMillis * 0.95));
        return future;
    }

    /** The handler of the calling thread, or the UI handler on a thread without a looper. */
    public Handler m() {
        return Looper.myLooper() == null ? e : new Handler(Looper.myLooper());
    }

    /** The result for a call that could not be scheduled. */
    public f_2 p() {
        return connected ? w_2.result(6, "An internal error occurred.") : w_2.j;
    }

    /** Tells the purchases-updated listener, on the UI thread, that a purchase flow failed. */
    public void n(f_2 result) {
        e.post(() -> listener.a(result, null));
    }

    /** The store's answer to a buy-intent request: OK for a held product (no store screen here), else unavailable. */
    Bundle buyIntent(String productId, String productType) {
        Bundle bundle = new Bundle();
        bundle.putInt("RESPONSE_CODE", 4);
        bundle.putString("DEBUG_MESSAGE", "Item is unavailable for purchase.");
        for (h_2 product : products) {
            if (product.c.equals(productId) && product.d.equals(productType)) {
                bundle.putInt("RESPONSE_CODE", 0);
                bundle.putString("DEBUG_MESSAGE", "");
            }
        }
        return bundle;
    }
}
