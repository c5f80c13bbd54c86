// Stands in for the Play Billing library (com.android.billingclient, not served by any registry):
// QueryProductDetailsParams, the products (id and type) whose details are asked for.
package c1;

import java.util.ArrayList;
import java.util.List;

public final class l_2 {
    public final List<b_2> a;

    public l_2(a_2 builder) {
        this.a = new ArrayList<>(builder.list);
    }

    /** QueryProductDetailsParams.Builder. */
    public static final class a_2 {
        List<b_2> list = new ArrayList<>();

        public a_2 a(List<b_2> productList) {
            this.list = productList;
            return this;
        }
    }

    /** QueryProductDetailsParams.Product: a product id and type. */
    public static final class b_2 {
        public final String a;
        public final String b;

        b_2(String productId, String productType) {
            this.a = productId;
            this.b = productType;
        }

        /** QueryProductDetailsParams.Product.Builder. */
        public static final class a_2 {
            public String a;
            public String b;

            public b_2 a() {
                return new b_2(a, b);
            }
        }
    }
}
