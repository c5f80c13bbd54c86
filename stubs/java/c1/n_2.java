// Stands in for the Play Billing library (com.android.billingclient, not served by any registry): the background
// call that consumes a purchase (mode 1) or asks for a buy intent without extra parameters (mode 0).
package c1;

import java.util.concurrent.Callable;

public final class n_2 implements Callable<Object> {
    private final c_2 client;
    private final a_2 params;
    private final g_2 listener;
    private final String productId;
    private final String productType;
    private final int mode;

    public n_2(c_2 client, a_2 params, g_2 listener, int mode) {
        this(client, params, listener, null, null, mode);
    }

    public n_2(c_2 client, String productId, String productType, int mode) {
        this(client, null, null, productId, productType, mode);
    }

    private n_2(c_2 client, a_2 params, g_2 listener, String productId, String productType, int mode) {
        this.client = client;
        this.params = params;
        this.listener = listener;
        this.productId = productId;
        this.productType = productType;
        this.mode = mode;
    }

    @Override
    public Object call() {
        if (mode == 0) {
            return client.buyIntent(productId, productType);
        }
        // Consuming removes the owned purchase with the token; an unknown token is not owned.
        f_2 result = w_2.result(8, "Item is not owned by the user.");
        for (com.android.billingclient.api.Purchase purchase : c_2.purchases) {
            if (purchase.a().equals(params.a) && c_2.purchases.remove(purchase)) {
                result = w_2.a;
            }
        }
        f_2 answer = result;
        client.e.post(() -> listener.a(answer));
        return null;
    }
}
