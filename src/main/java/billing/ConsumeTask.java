/*
 * Sends a consume request for one token through the controller's billing client and routes the
 * outcome to the given listener. If j() returns false, the listener gets w_2.j at once. If r(...)
 * returns no Future, the listener gets p() at once. Otherwise the request goes to r, and the
 * listener is left for the submitted task to call.
 */
package billing;

import c1.b0_2;
import c1.n_2;
import c1.w_2;

import java.util.concurrent.Future;

/** 消費
 *  入_1 :controller, 消費參數, 監聽器
 *  解_1 :如果billing連接成功, 用背景執行消費
 */
public final class ConsumeTask implements Runnable {
    public final PurchaseController controller;
    public final c1.a_2 params;
    public final c1.g_2 listener;

    /**
     * The listener is taken as ConsumeResponseListener because run casts it back to that type on
     * the immediate-failure paths.
     */
    public ConsumeTask(PurchaseController controller, c1.a_2 params, ConsumeResponseListener listener) {
        this.controller = controller;
        this.params = params;
        this.listener = listener;
    }

    @Override
    public final void run() {
        c1.c_2 billingClient = this.controller.billingClient;
        c1.a_2 consumeParams = this.params;
        c1.g_2 consumeListener = this.listener;
        if (!billingClient.j()) {
            c1.f_2 notReady = w_2.j;
            String purchaseToken = consumeParams.a;
            ConsumeResponseListener consumeListener2 = (ConsumeResponseListener) consumeListener;
            consumeListener2.a(notReady);
        } else {
            // r receives an n_2 built from the same client, params and listener, a 30000 ms value,
            // and a b0_2 fallback built on the params and listener.
            Future consumeTask = billingClient.r(new n_2(billingClient, consumeParams, consumeListener, 1), 30000L, new b0_2(consumeParams, consumeListener), billingClient.m());
            if (consumeTask == null) {
                c1.f_2 notSupported = billingClient.p();
                String purchaseToken = consumeParams.a;
                ConsumeResponseListener consumeListener2 = (ConsumeResponseListener) consumeListener;
                consumeListener2.a(notSupported);
            }
        }
    }
}
