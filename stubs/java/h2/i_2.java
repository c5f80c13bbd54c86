// Stands in for the Play Billing library (com.android.billingclient, not served by any registry): its helper that reads
// response bundles and logs warnings.
package h2;

import android.os.Bundle;
import android.util.Log;

public final class i_2 {
    public static final int a = Runtime.getRuntime().availableProcessors();

    /** The bundle's RESPONSE_CODE; 6 (error) when the bundle or the code is missing. */
    public static int a(String tag, Bundle bundle) {
        if (bundle == null || !(bundle.get("RESPONSE_CODE") instanceof Integer)) {
            f(tag, "Unexpected response code from bundle.");
            return 6;
        }
        return bundle.getInt("RESPONSE_CODE");
    }

    /** The bundle's DEBUG_MESSAGE, or "". */
    public static String d(String tag, Bundle bundle) {
        return bundle == null || bundle.getString("DEBUG_MESSAGE") == null ? "" : bundle.getString("DEBUG_MESSAGE");
    }

    public static void f(String tag, String message) {
        Log.w(tag, message);
    }

    public static void g(String tag, String message, Throwable error) {
        Log.w(tag, message, error);
    }
}
