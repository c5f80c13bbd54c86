package billing;

import android.app.Activity;

import app.ui.ActivityFlagRunnable;

import com.android.billingclient.api.Purchase;
import com.drarivan.thermalmotiondetector.flirstreaming.ui.main.MainActivity;
import com.drarivan.thermalmotiondetector.flirstreaming.ui.main.WifiPromptController;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** 購買管理
 *  入_1 :activity, promptState
 *  解_1 :連接billing後查詢購買與商品, 購買與消費"premium_01", 擁有時設定premium
 */
public final class PurchaseController implements c1.k_2 {
    public final WeakReference<Activity> activityRef;
    public final ListenerHolder promptState;
    public final c1.c_2 billingClient;
    public final ArrayList<Purchase> purchases = new ArrayList<>();
    public boolean ready = false;

    /** The state the billing callbacks report to. */
    public interface ListenerHolder {
    }

    /** Connects the billing client; once connected, the owned purchases and the product details are queried. */
    public PurchaseController(Activity activity, ListenerHolder promptState) {
        this.activityRef = new WeakReference<>(activity);
        this.promptState = promptState;
        this.billingClient = new c1.c_2(activity, this);
        whenReady(new ProductDetailsQuery(this));
    }

    /** Connects the billing client and runs the task once it is connected. */
    public final void whenReady(final Runnable task) {
        billingClient.startConnection(new c1.d_2() {
            @Override
            public void a(c1.f_2 result) {
                if (result.a == 0) {
                    ready = true;
                    task.run();
                }
            }
        });
    }

    /**
     * Purchases updated (a purchase flow's outcome, or the owned purchases after a query): keeps them, and an owned
     * "premium_01" makes the user premium, its token the one a consume waits for.
     */
    @Override
    public final void a(c1.f_2 result, List<Purchase> updated) {
        if (result.a != 0 || updated == null) {
            return;
        }
        WifiPromptController.WifiPromptState state = (WifiPromptController.WifiPromptState) promptState;
        for (Purchase purchase : updated) {
            purchases.add(purchase);
            if (purchase.getProducts().contains("premium_01")) {
                state.message = purchase.a();
                MainActivity activity = (MainActivity) state.wifiController.callback;
                activity.runOnUiThread(new ActivityFlagRunnable(activity, true));
            }
        }
    }

    /** Asks for the details of "premium_01"; ProductDetailsResponseHandler starts the purchase flow with them. */
    public final void purchasePremium() {
        c1.l_2.b_2.a_2 product = new c1.l_2.b_2.a_2();
        product.a = "premium_01";
        product.b = "inapp";
        c1.l_2.a_2 query = new c1.l_2.a_2();
        query.a(Collections.singletonList(product.a()));
        billingClient.k(new c1.l_2(query), new ProductDetailsResponseHandler(this));
    }

    /** Consumes the premium purchase, if one is owned. */
    public final void consumePremium() {
        String token = ((WifiPromptController.WifiPromptState) promptState).message;
        if (token != null) {
            ConsumeTask task = new ConsumeTask(this, new c1.a_2(token), new ConsumeResponseListener(this, token));
            if (ready) {
                task.run();
            } else {
                whenReady(task);
            }
        }
    }

    /** Ends the billing connection. */
    public final void destroy() {
        ready = false;
        billingClient.endConnection();
    }
}
