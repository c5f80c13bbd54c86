/*
 * Checks a list of product-detail params, builds purchase flow parameters, and asks the billing
 * client for a buy Bundle. When that request returns code 0, it starts ProxyBillingActivity with
 * the BUY_INTENT PendingIntent. Failures along the way go to billingClient.n(...) with a result
 * object, and run returns without launching anything. The activity comes from the handler's
 * controller and must still exist and not be finishing. run blocks its thread for up to 5000 ms
 * while it waits on the Future.
 */
package billing;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import c1.m_2;
import c1.n_2;
import c1.w_2;

import com.android.billingclient.api.ProxyBillingActivity;
import com.android.billingclient.api.SkuDetails;

import h2.i_2;
import h2.t_2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/** 建立購買參數並啟動購買流程
 *  入_1 :ProductDetailsResponseHandler, 商品參數
 *  解_1 :檢查商品參數, 向billing取得購買Intent, 再開啟ProxyBillingActivity
 */
public final class LaunchPurchaseFlow implements Runnable {
    /**
     * Gives access to the controller, which supplies activityRef and billingClient.
     */
    public final ProductDetailsResponseHandler handler;
    /**
     * Holds c1.e_2.a_2 entries; the first one sets the product type and package name that the
     * others are checked against.
     */
    public final List products;

    public LaunchPurchaseFlow(ProductDetailsResponseHandler handler, ArrayList products) {
        this.handler = handler;
        this.products = products;
    }

    @Override
    public final void run() {
        ArrayList details = handler.details;
        List params = products;
        ArrayList productDetailsParamsList = new ArrayList<>(params);
        boolean hasProducts = !productDetailsParamsList.isEmpty();
        // Empty input throws IllegalArgumentException before any billing call.
        // ProductDetailsResponseHandler always passes exactly one entry.
        if (!hasProducts) {
            throw new IllegalArgumentException("Details of the products must be provided.");
        }
        c1.e_2.a_2 firstParams = (c1.e_2.a_2) productDetailsParamsList.get(0);
        for (int i = 0; i < productDetailsParamsList.size(); i++) {
            c1.e_2.a_2 productDetailsParams = (c1.e_2.a_2) productDetailsParamsList.get(i);
            if (productDetailsParams == null) {
                throw new IllegalArgumentException("ProductDetailsParams cannot be null.");
            }
            // Index 0 is skipped because it is the reference. Other items must share its type d
            // unless they are "play_pass_subs". Example: first "inapp" and second "subs" throws;
            // first "inapp" and second "play_pass_subs" passes.
            if (i != 0) {
                c1.h_2 productDetails = productDetailsParams.a;
                if (!productDetails.d.equals(firstParams.a.d) && !productDetails.d.equals("play_pass_subs")) {
                    throw new IllegalArgumentException("All products should have same ProductType.");
                }
            }
        }
        String packageName = firstParams.a.b.optString("packageName");
        for (c1.e_2.a_2 productDetailsParams : (ArrayList<c1.e_2.a_2>) productDetailsParamsList) {
            // The package check is skipped when either the first item or the current item is
            // "play_pass_subs". optString returns "" for a missing key, so two products that both
            // lack packageName count as equal.
            if (!firstParams.a.d.equals("play_pass_subs") && !productDetailsParams.a.d.equals("play_pass_subs")
                    && !packageName.equals(productDetailsParams.a.b.optString("packageName"))) {
                throw new IllegalArgumentException("All products must have the same package name.");
            }
        }
        c1.e_2 flowParams = new c1.e_2();
        // flowParams.a is true only when the first product carries a non-empty packageName. It
        // later decides whether the extra-params capability is required.
        flowParams.a = hasProducts && !((c1.e_2.a_2) productDetailsParamsList.get(0)).a.b.optString("packageName").isEmpty();
        flowParams.b = null;
        flowParams.c = null;
        int hasOldPurchase = TextUtils.isEmpty(null) && TextUtils.isEmpty(null) ? 0 : 1;
        boolean hasExternalTransaction = !TextUtils.isEmpty(null);
        if (hasOldPurchase != 0 && hasExternalTransaction) {
            throw new IllegalArgumentException("Please provide Old SKU purchase information(token/id) or original external transaction id, not both.");
        }
        // With b left at 0, no prorationMode key is written into the Bundle below.
        c1.e_2.b_2 subscriptionUpdateParams = new c1.e_2.b_2();
        subscriptionUpdateParams.a = null;
        subscriptionUpdateParams.b = 0;
        flowParams.d = subscriptionUpdateParams;
        flowParams.f = new ArrayList<>();
        flowParams.g = false;
        // flowParams.e holds the products and drives the product-based Bundle branch and the API
        // level choice.
        flowParams.e = t_2.i(productDetailsParamsList);

        Activity activity = handler.controller.activityRef.get();
        // With no activity, or one that is finishing, run ends without calling n, so nothing is
        // reported.
        if (activity != null && !activity.isFinishing()) {
            c1.c_2 billingClient = handler.controller.billingClient;
            // When j() returns false, w_2.j is reported through n and no request is made.
            if (!billingClient.j()) {
                billingClient.n(w_2.j);
            } else {
                ArrayList skuDetailsList = new ArrayList<>();
                skuDetailsList.addAll(flowParams.f);
                t_2 productParams = flowParams.e;
                Iterator skuIterator = skuDetailsList.iterator();
                SkuDetails skuDetails = (SkuDetails) (skuIterator.hasNext() ? skuIterator.next() : null);
                Iterator paramsIterator = productParams.iterator();
                // The earlier empty check guarantees an element here, so the reads of
                // firstProduct.a below have a value.
                c1.e_2.a_2 firstProduct = (c1.e_2.a_2) (paramsIterator.hasNext() ? paramsIterator.next() : null);
                if (skuDetails != null) {
                    throw null;
                }
                c1.h_2 productDetails = firstProduct.a;
                String productId = productDetails.c;
                String productType = productDetails.d;
                // Capability checks run in order; the first one that fails reports its own result
                // through n and ends run. A "subs" product needs flag j on the client.
                if (productType.equals("subs") && !billingClient.j) {
                    i_2.f("BillingClient", "Current client doesn't support subscriptions.");
                    billingClient.n(w_2.l);
                } else if ((flowParams.b == null && flowParams.c == null && flowParams.d.b == 0 && !flowParams.a && !flowParams.g ? 0 : 1) != 0 && !billingClient.l) {
                    i_2.f("BillingClient", "Current client doesn't support extra params for buy intent.");
                    billingClient.n(w_2.f);
                } else if (skuDetailsList.size() > 1 && !billingClient.p) {
                    i_2.f("BillingClient", "Current client doesn't support multi-item purchases.");
                    billingClient.n(w_2.m);
                } else if (!productParams.isEmpty() && !billingClient.q) {
                    i_2.f("BillingClient", "Current client doesn't support purchases with ProductDetails.");
                    billingClient.n(w_2.o);
                } else {
                    boolean extraParamsSupported = billingClient.l;
                    Handler uiHandler = billingClient.e;
                    Future future;
                    // When l is true, a full Bundle of extra parameters is built and an API level
                    // is chosen. Otherwise only the product id and type are sent.
                    if (extraParamsSupported) {
                        boolean pendingPurchasesSupported = billingClient.m;
                        boolean pendingPurchasesEnabled = billingClient.r;
                        boolean alternativeBilling = billingClient.s;
                        int libraryVersion = i_2.a;
                        Bundle bundle = new Bundle();
                        bundle.putString("playBillingLibraryVersion", billingClient.d);
                        int prorationMode = flowParams.d.b;
                        // Zero is treated as "not set", so the key is written only for non-zero
                        // modes.
                        if (prorationMode != 0) {
                            bundle.putInt("prorationMode", prorationMode);
                        }
                        if (!TextUtils.isEmpty(flowParams.b)) {
                            bundle.putString("accountId", flowParams.b);
                        }
                        if (!TextUtils.isEmpty(flowParams.c)) {
                            bundle.putString("obfuscatedProfileId", flowParams.c);
                        }
                        if (flowParams.g) {
                            bundle.putBoolean("isOfferPersonalizedByDeveloper", true);
                        }
                        if (!TextUtils.isEmpty(null)) {
                            bundle.putStringArrayList("skusToReplace",
                                    new ArrayList<>(Arrays.asList(new String[]{null})));
                        }
                        if (!TextUtils.isEmpty(flowParams.d.a)) {
                            bundle.putString("oldSkuPurchaseToken", flowParams.d.a);
                        }
                        if (!TextUtils.isEmpty(null)) {
                            bundle.putString("oldSkuPurchaseId", null);
                        }
                        if (!TextUtils.isEmpty(null)) {
                            bundle.putString("originalExternalTransactionId", null);
                        }
                        if (!TextUtils.isEmpty(null)) {
                            bundle.putString("paymentsPurchaseParams", null);
                        }
                        // enablePendingPurchases needs both m and r on the client; either one
                        // alone writes nothing.
                        if (pendingPurchasesSupported && pendingPurchasesEnabled) {
                            bundle.putBoolean("enablePendingPurchases", true);
                        }
                        if (alternativeBilling) {
                            bundle.putBoolean("enableAlternativeBilling", true);
                        }
                        if (!skuDetailsList.isEmpty()) {
                            ArrayList<String> skuDetailsTokens = new ArrayList<>();
                            new ArrayList<>();
                            new ArrayList<>();
                            new ArrayList<>();
                            new ArrayList<>();
                            Iterator skuTokenIterator = skuDetailsList.iterator();
                            if (skuTokenIterator.hasNext()) {
                                ((SkuDetails) skuTokenIterator.next()).getClass();
                                throw null;
                            }
                            if (!skuDetailsTokens.isEmpty()) {
                                bundle.putStringArrayList("skuDetailsTokens", skuDetailsTokens);
                            }
                            if (skuDetailsList.size() > 1) {
                                ArrayList<String> additionalSkus = new ArrayList<>(skuDetailsList.size() - 1);
                                ArrayList<String> additionalSkuTypes = new ArrayList<>(skuDetailsList.size() - 1);
                                if (1 < skuDetailsList.size()) {
                                    ((SkuDetails) skuDetailsList.get(1)).getClass();
                                    throw null;
                                }
                                bundle.putStringArrayList("additionalSkus", additionalSkus);
                                bundle.putStringArrayList("additionalSkuTypes", additionalSkuTypes);
                            }
                        } else {
                            // Each product adds its offer token b in order, so offerTokens has one
                            // entry per product. Detail tokens g are added only when non-empty.
                            // Items after index 0 also go to additionalSkus and
                            // additionalSkuTypes. Example: products A and B give
                            // SKU_OFFER_ID_TOKEN_LIST [A offer, B offer] and additionalSkus [B
                            // id]. With one product the capacity is 0 and both extra lists stay
                            // empty, so they are not written.
                            ArrayList<String> additionalSkus = new ArrayList<>(productParams.size() - 1);
                            ArrayList<String> additionalSkuTypes = new ArrayList<>(productParams.size() - 1);
                            ArrayList<String> productDetailsTokens = new ArrayList<>();
                            ArrayList<String> offerTokens = new ArrayList<>();
                            for (int i = 0; i < productParams.size(); i++) {
                                c1.e_2.a_2 itemParams = (c1.e_2.a_2) productParams.get(i);
                                c1.h_2 itemDetails = itemParams.a;
                                if (!itemDetails.g.isEmpty()) {
                                    productDetailsTokens.add(itemDetails.g);
                                }
                                offerTokens.add(itemParams.b);
                                if (i > 0) {
                                    additionalSkus.add(((c1.e_2.a_2) productParams.get(i)).a.c);
                                    additionalSkuTypes.add(((c1.e_2.a_2) productParams.get(i)).a.d);
                                }
                            }
                            bundle.putStringArrayList("SKU_OFFER_ID_TOKEN_LIST", offerTokens);
                            if (!productDetailsTokens.isEmpty()) {
                                bundle.putStringArrayList("skuDetailsTokens", productDetailsTokens);
                            }
                            if (!additionalSkus.isEmpty()) {
                                bundle.putStringArrayList("additionalSkus", additionalSkus);
                                bundle.putStringArrayList("additionalSkuTypes", additionalSkuTypes);
                            }
                        }
                        // In this branch SKU_OFFER_ID_TOKEN_LIST is always written, so flag n must
                        // be true or w_2.n is reported and run returns.
                        if (bundle.containsKey("SKU_OFFER_ID_TOKEN_LIST") && !billingClient.n) {
                            billingClient.n(w_2.n);
                            return;
                        }
                        if (skuDetails != null) {
                            throw null;
                        }
                        c1.h_2 firstDetails = firstProduct.a;
                        int hasSkuPackageName;
                        // hasSkuPackageName records whether skuPackageName was written; it feeds
                        // the API level choice below.
                        if (!TextUtils.isEmpty(firstDetails.b.optString("packageName"))) {
                            bundle.putString("skuPackageName", firstDetails.b.optString("packageName"));
                            hasSkuPackageName = 1;
                        } else {
                            hasSkuPackageName = 0;
                        }
                        if (!TextUtils.isEmpty(null)) {
                            bundle.putString("accountName", null);
                        }
                        // A PROXY_PACKAGE extra on the activity's launch intent is forwarded with
                        // that package's versionName. If the package is not installed, the version
                        // is sent as "package not found" and the flow goes on.
                        Intent intent = activity.getIntent();
                        if (intent == null) {
                            i_2.f("BillingClient", "Activity's intent is null.");
                        } else if (!TextUtils.isEmpty(intent.getStringExtra("PROXY_PACKAGE"))) {
                            String proxyPackage = intent.getStringExtra("PROXY_PACKAGE");
                            bundle.putString("proxyPackage", proxyPackage);
                            try {
                                bundle.putString("proxyPackageVersion",
                                        billingClient.g.getPackageManager().getPackageInfo(proxyPackage, 0).versionName);
                            } catch (PackageManager.NameNotFoundException e) {
                                bundle.putString("proxyPackageVersion", "package not found");
                            }
                        }
                        // 依billing支援的功能選擇購買API版本
                        int apiVersion = billingClient.q && !productParams.isEmpty() ? 17 : billingClient.o && hasSkuPackageName != 0 ? 15 : billingClient.m ? 9 : 6;
                        // Example: q false, o true and a package name on the first product give
                        // level 15. m_2 then gets that level, the id, the type, flowParams and the
                        // Bundle, with a 5000 ms value and the client's handler e.
                        future = billingClient.r(new m_2(billingClient, apiVersion, productId, productType, flowParams, bundle), 5000L, null, uiHandler);
                    } else {
                        // n_2 here receives only the product id and type, with mode 0.
                        future = billingClient.r(new n_2(billingClient, productId, productType, 0), 5000L, null, uiHandler);
                    }
                    try {
                        // A timeout or cancellation reports w_2.k. Any other exception, including
                        // a null future, reports w_2.j. Both paths end run without launching.
                        Bundle result = (Bundle) future.get(5000L, TimeUnit.MILLISECONDS);
                        int responseCode = i_2.a("BillingClient", result);
                        String debugMessage = i_2.d("BillingClient", result);
                        // A non-zero code is reported through n in a new f_2 carrying that code
                        // and the debug message, and no activity is started.
                        if (responseCode != 0) {
                            i_2.f("BillingClient", "Unable to buy item, Error response code: " + responseCode);
                            c1.f_2 errorResult = new c1.f_2();
                            errorResult.a = responseCode;
                            errorResult.b = debugMessage;
                            billingClient.n(errorResult);
                            return;
                        }
                        // An explicit intent to ProxyBillingActivity carries the BUY_INTENT
                        // PendingIntent from the result Bundle and is started from the caller's
                        // activity.
                        Intent intent = new Intent(activity, ProxyBillingActivity.class);
                        intent.putExtra("BUY_INTENT", (PendingIntent) result.getParcelable("BUY_INTENT"));
                        activity.startActivity(intent);
                    } catch (TimeoutException | CancellationException e) {
                        i_2.g("BillingClient", "Time out while launching billing flow. Try to reconnect", e);
                        billingClient.n(w_2.k);
                        return;
                    } catch (Exception e) {
                        i_2.g("BillingClient", "Exception while launching billing flow. Try to reconnect", e);
                        billingClient.n(w_2.j);
                        return;
                    }
                    c1.f_2 okResult = w_2.a;
                }
            }
        }
    }
}
