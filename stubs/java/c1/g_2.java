// Stands in for the Play Billing library (com.android.billingclient, not served by any registry): ConsumeResponseListener.
package c1;

public interface g_2 {
    void a(f_2 result);
}
