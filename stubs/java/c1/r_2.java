// Stands in for the Play Billing library (com.android.billingclient, not served by any registry): the background
// call that lists the owned purchases and tells the listener on the UI thread (all held purchases are in-app ones).
package c1;

import com.android.billingclient.api.Purchase;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class r_2 implements Callable<Object> {
    private final c_2 client;
    private final j_2 listener;

    public r_2(c_2 client, String productType, j_2 listener, int mode) {
        this.client = client;
        this.listener = listener;
    }

    @Override
    public Object call() {
        List<Purchase> owned = new ArrayList<>(c_2.purchases);
        client.e.post(() -> listener.a(w_2.a, owned));
        return null;
    }
}
