// Stands in for the Play Billing library (com.android.billingclient, not served by any registry): PurchasesUpdatedListener,
// told of the outcome of a purchase flow (list null when it failed).
package c1;

import com.android.billingclient.api.Purchase;

import java.util.List;

public interface k_2 {
    void a(f_2 result, List<Purchase> purchases);
}
