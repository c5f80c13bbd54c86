// Stands in for the Play Billing library (com.android.billingclient, not served by any registry): BillingClientStateListener,
// told when the connection to the billing service is set up.
package c1;

public interface d_2 {
    void a(f_2 result);
}
