// Stands in for the Play Billing library (com.android.billingclient, not served by any registry): PurchasesResponseListener.
package c1;

import com.android.billingclient.api.Purchase;

import java.util.List;

public interface j_2 {
    void a(f_2 result, List<Purchase> purchases);
}
