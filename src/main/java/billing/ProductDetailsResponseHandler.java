/*
 * Turns a successful product-details response into a purchase launch. It takes the first returned
 * product and pairs it with the offer token from product.a(). That one-element params list goes to
 * LaunchPurchaseFlow, which runs now if controller.ready is true or is deferred through whenReady.
 * A non-zero response code or an empty product list ends the call without launching.
 */
package billing;

import c1.i_2;

import com.drarivan.thermalmotiondetector.flirstreaming.ui.main.WifiPromptController;

import java.util.ArrayList;

/** 如果取得商品, 開始購買流程
 *  入_1 :controller, 商品
 *  解_1 :當查詢成功
 *        如果商品不是空, billing準備好就執行購買流程
 *        否則等billing準備好再執行
 */
public final class ProductDetailsResponseHandler implements i_2 {
    public final PurchaseController controller;
    public final ArrayList details;

    public ProductDetailsResponseHandler(PurchaseController controller) {
        this.controller = controller;
        this.details = null;
    }

    @Override
    public final void a(c1.f_2 result, ArrayList products) {
        products.size();
        int responseCode = result.a;
        if (responseCode != 0) {
            ((WifiPromptController.WifiPromptState) this.controller.promptState).wifiController.callback.getClass();
            return;
        }

        if (products.isEmpty()) {
            return;
        }

        // Only the first product is used; any further entries are ignored.
        c1.h_2 product = (c1.h_2) products.get(0);
        ArrayList productDetailsParamsList = new ArrayList();
        c1.e_2.a_2.a_3 detailsBuilder = new c1.e_2.a_2.a_3();
        detailsBuilder.a = product;
        // If a() returns null, b keeps the builder's initial value; when that value is null, the
        // check below throws NullPointerException.
        if (product.a() != null) {
            product.a().getClass();
            detailsBuilder.b = product.a().b;
        }

        if (detailsBuilder.a == null) {
            throw new NullPointerException("ProductDetails is required for constructing ProductDetailsParams.");
        }
        if (detailsBuilder.b == null) {
            throw new NullPointerException("offerToken is required for constructing ProductDetailsParams.");
        }
        productDetailsParamsList.add(new c1.e_2.a_2(detailsBuilder));
        LaunchPurchaseFlow purchaseFlow = new LaunchPurchaseFlow(this, productDetailsParamsList);

        // Deferring through whenReady keeps LaunchPurchaseFlow from reaching the billing client
        // before the controller is ready.
        if (controller.ready) {
            purchaseFlow.run();
        } else {
            controller.whenReady(purchaseFlow);
        }

    }
}
