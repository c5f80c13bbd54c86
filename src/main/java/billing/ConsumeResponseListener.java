/*
 * Handles the result of consuming a purchase token. On response code 0 it removes the first
 * purchase with that token from the activity's purchase list. If the Wi-Fi prompt state is waiting
 * on that same token, it also clears the prompt and posts a flag change to the UI thread. All
 * shared state is reached through controller.promptState, which must be a
 * WifiPromptController.WifiPromptState whose controller callback is a MainActivity, or the casts
 * throw ClassCastException.
 */
package billing;

import android.util.Log;

import app.ui.ActivityFlagRunnable;

import com.android.billingclient.api.Purchase;
import com.drarivan.thermalmotiondetector.flirstreaming.ui.main.MainActivity;
import com.drarivan.thermalmotiondetector.flirstreaming.ui.main.WifiPromptController;

import java.util.ArrayList;
import java.util.Iterator;

//消費回應監聽器
public final class ConsumeResponseListener implements c1.g_2 {
    public final PurchaseController controller;
    /**
     * The purchase token this listener was built for; it is matched against list entries and
     * against the token the prompt is holding.
     */
    public final String token;

    public ConsumeResponseListener(PurchaseController controller, String token) {
        this.controller = controller;
        this.token = token;
    }

    public final void a(c1.f_2 result) {
        PurchaseController.ListenerHolder holder = this.controller.promptState;
        int responseCode = result.a;
        WifiPromptController.WifiPromptState state = (WifiPromptController.WifiPromptState) holder;
        WifiPromptController wifiController = state.wifiController;

        if (responseCode == 0) {
            Log.d("MainViewController", "Consumption successful. Provisioning.");
            ArrayList purchases = ((MainActivity) wifiController.callback).purchaseController.purchases;
            int size = purchases.size();
            String consumedToken = this.token;
            if (size > 0) {
                Iterator purchaseIterator = purchases.iterator();

                // 移除第一筆與已消費token相同的購買
                while (purchaseIterator.hasNext()) {
                    Purchase purchase = (Purchase) purchaseIterator.next();
                    if (purchase.a().compareTo(consumedToken) != 0) {
                        continue;
                    }

                    // Removing through the list rather than the iterator only works because the
                    // loop breaks right after; another next() call would throw
                    // ConcurrentModificationException. Breaking also means only one entry goes
                    // when duplicates share a token.
                    purchases.remove(purchase);

                    break;
                }
            }

            String pendingToken = state.message;
            // A null message means nothing is waiting on this consumption, so the prompt is left
            // as it is.
            if (pendingToken != null && pendingToken.compareTo(consumedToken) == 0) {
                wifiController.shown = false;
                MainActivity activity = (MainActivity) wifiController.callback;
                activity.getClass();
                ActivityFlagRunnable flag = new ActivityFlagRunnable(activity, false);
                activity.runOnUiThread(flag);

                // Clearing the message keeps a second callback for the same token from resetting
                // the prompt again.
                state.message = null;
            }
        } else {
            wifiController.callback.getClass();
        }
    }
}
