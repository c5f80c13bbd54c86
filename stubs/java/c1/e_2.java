// Stands in for the Play Billing library (com.android.billingclient, not served by any registry): BillingFlowParams,
// what a purchase flow is asked to buy.
package c1;

import java.util.ArrayList;

public final class e_2 {
    public boolean a;
    public String b;
    public String c;
    public b_2 d;
    public h2.t_2 e;
    public ArrayList f;
    public boolean g;

    /** BillingFlowParams.ProductDetailsParams: a product and the offer to buy. */
    public static final class a_2 {
        public final h_2 a;
        public final String b;

        public a_2(a_3 builder) {
            this.a = builder.a;
            this.b = builder.b;
        }

        /** ProductDetailsParams.Builder. */
        public static final class a_3 {
            public h_2 a;
            public String b;
        }
    }

    /** BillingFlowParams.SubscriptionUpdateParams: the purchase a subscription replaces. */
    public static final class b_2 {
        public String a;
        public int b;
    }
}
