// Stands in for the Play Billing library (com.android.billingclient, not served by any registry): BillingResult,
// a response code (0 = OK) and a debug message.
package c1;

public final class f_2 {
    public int a;
    public String b;
}
