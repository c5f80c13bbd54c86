// Stands in for the Play Billing library (com.android.billingclient, not served by any registry): ProductDetailsResponseListener.
package c1;

import java.util.ArrayList;

public interface i_2 {
    void a(f_2 result, ArrayList<h_2> productDetails);
}
