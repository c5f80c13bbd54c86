// Stands in for the Play Billing library (com.android.billingclient, not served by any registry): SkuDetails, the
// old product details type (the app only sends ProductDetails).
package com.android.billingclient.api;

public final class SkuDetails {
}
