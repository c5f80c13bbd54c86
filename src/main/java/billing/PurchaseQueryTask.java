/*
 * Queries the billing client for "inapp" purchases and hands a successful result to the
 * controller. The anonymous listener acts only on response code 0: it clears controller.purchases
 * and then passes the result and list to controller.a, so the list is replaced rather than merged.
 * When j() returns false, or r(...) returns null, the listener is called at once with w_2.j or p()
 * and h2.b_2.g. The listener ignores those calls unless their code is 0.
 */
package billing;

import android.text.TextUtils;

import c1.j_2;
import c1.o_2;
import c1.w_2;

import com.android.billingclient.api.Purchase;

import h2.i_2;
import h2.r_2;
import h2.t_2;

import java.util.Iterator;
import java.util.List;
import java.util.Objects;

/** @callSender : ProductDetailsQuery.run() (query / 查詢執行)
 * 查詢網上商務狀態
 * 入_1 :controller
 * 解_1 :如果billingclient 是null, 不動作
 *
 */
public final class PurchaseQueryTask implements Runnable {

    public final PurchaseController controller;

    public PurchaseQueryTask(PurchaseController controller) {
        this.controller = controller;
    }

    @Override
    public final void run() {
        // With no billing client, run returns without calling the listener, so
        // controller.purchases is left unchanged.
        if (controller.billingClient == null) {
            return;
        }
        c1.c_2 billingClient = controller.billingClient;
        j_2 listener = new j_2() {
            public final void a(c1.f_2 result, List<Purchase> purchases) {
                if (result.a == 0) {
                    Iterator purchaseIterator = purchases.iterator();

                    while(purchaseIterator.hasNext()) {
                        Purchase purchase = (Purchase) purchaseIterator.next();
                        Objects.toString(purchase);
                    }

                    PurchaseController controller = PurchaseQueryTask.this.controller;
                    // billingClient is read again when the listener fires; if it is null by then,
                    // the result is dropped and the old list is kept.
                    if (controller.billingClient != null && result.a == 0) {
                        controller.purchases.clear();
                        controller.a(result, purchases);
                    }
                }
            }
        };
        billingClient.getClass();

        r_2 emptyList;
        c1.f_2 notReady;
        if (!billingClient.j()) {
            notReady = w_2.j;
            emptyList = t_2.d;
            listener.a(notReady, h2.b_2.g);
        } else if (TextUtils.isEmpty("inapp")) {
            i_2.f("BillingClient", "Please provide a valid product type.");
            notReady = w_2.e;
            emptyList = t_2.d;
            listener.a(notReady, h2.b_2.g);
        } else if (billingClient.r(new c1.r_2(billingClient, "inapp", listener, 0), 30000L, new o_2(listener), billingClient.m()) == null) {
            notReady = billingClient.p();
            emptyList = t_2.d;
            listener.a(notReady, h2.b_2.g);
        }
    }
}
