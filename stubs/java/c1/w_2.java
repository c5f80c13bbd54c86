// Stands in for the Play Billing library (com.android.billingclient, not served by any registry): its table of
// fixed BillingResults.
package c1;

/**
 * Fixed BillingResults, each a single shared f_2 built once when the class loads; result sets the
 * code and message fields directly.
 */
public final class w_2 {
    public static final f_2 a = result(0, "");
    public static final f_2 e = result(5, "Invalid product type.");
    public static final f_2 f = result(-2, "Extra params are not supported.");
    public static final f_2 j = result(-1, "Service connection is disconnected.");
    public static final f_2 k = result(-3, "Timeout communicating with service.");
    public static final f_2 l = result(-2, "Subscriptions are not supported.");
    public static final f_2 m = result(-2, "Multi-item purchases are not supported.");
    public static final f_2 n = result(-2, "Offer token lists are not supported.");
    public static final f_2 o = result(-2, "ProductDetails are not supported.");

    static f_2 result(int code, String message) {
        f_2 result = new f_2();
        result.a = code;
        result.b = message;
        return result;
    }
}
