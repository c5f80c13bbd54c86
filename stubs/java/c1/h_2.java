// Stands in for the Play Billing library (com.android.billingclient, not served by any registry): ProductDetails,
// read from the product's JSON as the store sends it (productId, type, title, description, packageName, serializedDocid,
// tags, oneTimePurchaseOfferDetails {formattedPrice, offerIdToken}).
package c1;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public final class h_2 {
    public final JSONObject b;
    public final String c;
    public final String d;
    public final String g;
    public final String title;
    public final String description;
    public final List<String> tags = new ArrayList<>();
    private final a_2 offer;

    public h_2(String json) throws JSONException {
        b = new JSONObject(json);
        c = b.optString("productId");
        d = b.optString("type");
        g = b.optString("serializedDocid");
        title = b.optString("title");
        description = b.optString("description");
        JSONArray tagArray = b.optJSONArray("tags");
        for (int i = 0; tagArray != null && i < tagArray.length(); i++) {
            tags.add(tagArray.getString(i));
        }
        JSONObject offerJson = b.optJSONObject("oneTimePurchaseOfferDetails");
        offer = offerJson == null ? null : new a_2(offerJson);
    }

    /** The one-time purchase offer, or null when the product has none. */
    public a_2 a() {
        return offer;
    }

    public a_2 getPrice() {
        return offer;
    }

    /** ProductDetails.OneTimePurchaseOfferDetails: the price text and the offer token. */
    public static final class a_2 {
        public final String b;
        private final String formattedPrice;

        a_2(JSONObject json) {
            b = json.optString("offerIdToken");
            formattedPrice = json.optString("formattedPrice");
        }

        public String getFormattedPrice() {
            return formattedPrice;
        }
    }
}
