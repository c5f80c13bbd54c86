// Stands in for the Play Billing library (com.android.billingclient, not served by any registry): the background
// call that asks the store for a buy intent with extra parameters.
package c1;

import android.os.Bundle;

import java.util.concurrent.Callable;

public final class m_2 implements Callable<Object> {
    private final c_2 client;
    private final String productId;
    private final String productType;

    public m_2(c_2 client, int apiVersion, String productId, String productType, e_2 flowParams, Bundle extraParams) {
        this.client = client;
        this.productId = productId;
        this.productType = productType;
    }

    @Override
    public Object call() {
        return client.buyIntent(productId, productType);
    }
}
