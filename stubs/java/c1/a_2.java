// Stands in for the Play Billing library (com.android.billingclient, not served by any registry): ConsumeParams,
// the token of the purchase to consume.
package c1;

public final class a_2 {
    public final String a;

    public a_2(String purchaseToken) {
        this.a = purchaseToken;
    }
}
