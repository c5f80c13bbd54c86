/*
 * Starts two billing requests for the controller, in order. First comes a PurchaseQueryTask: it
 * runs immediately when controller.ready is true and is queued through whenReady otherwise. Second
 * comes a product-details query for the fixed "premium_01" in-app product, whose result goes to a
 * ProductDetailsCallback. The second request is sent right away whatever ready says, so it can
 * reach billingClient.k before the purchase query has run.
 */
package billing;

import c1.l_2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

/** 執行購買查詢與商品查詢
 *  入_1 :PurchaseController
 *  解_1 :如果billing準備好了, 執行購買查詢
 *        否則等billing準備好再執行
 *        然後查詢商品詳情
 * */
public final class ProductDetailsQuery implements Runnable {
    public final PurchaseController controller;

    public ProductDetailsQuery(PurchaseController controller) {
        this.controller = controller;
    }

    @Override
    public final void run() {
        PurchaseController controller = this.controller;
        Objects.requireNonNull(controller);

        Runnable query = new PurchaseQueryTask(controller);
        if (controller.ready) {
            query.run();
        } else {
            controller.whenReady(query);
        }

        controller = this.controller;
        Objects.requireNonNull(controller);
        // Each id here becomes one builder entry of type "inapp"; adding ids widens the same
        // single query.
        List productIds = Arrays.asList(new String[]{"premium_01"});
        List params = new ArrayList();
        Iterator taskIterator = productIds.iterator();

        while(taskIterator.hasNext()) {
            Object taskObject = taskIterator.next();
            String productId = (String)taskObject;
            l_2.b_2.a_2 productBuilder;
            productBuilder = new l_2.b_2.a_2();
            productBuilder.a = productId;
            productBuilder.b = "inapp";
            params.add(productBuilder.a());
        }

        l_2.a_2 queryBuilder = new l_2.a_2();
        queryBuilder.a(params);
        l_2 queryParams = new l_2(queryBuilder);
        // Results are handled by ProductDetailsCallback, which forwards a non-empty list to the
        // activity's UI thread.
        controller.billingClient.k(queryParams, new ProductDetailsCallback(controller));
    }
}
