package billing;

import c1.i_2;

import app.ui.ActivityListRunnable;
import com.drarivan.thermalmotiondetector.flirstreaming.ui.main.MainActivity;
import com.drarivan.thermalmotiondetector.flirstreaming.ui.main.WifiPromptController;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Objects;

/** 列出商品查詢結果
 *  入_1 :controller
 *  出_1 :如商品詳情不是空, 傳給ui顯示
 */
public final class ProductDetailsCallback implements i_2 {
    public final PurchaseController controller;

    public ProductDetailsCallback(PurchaseController controller) {
        this.controller = controller;
    }

    /**
     * An empty change list does nothing. Otherwise the whole list goes to the activity on the UI
     * thread. promptState must be a WifiPromptController.WifiPromptState and its controller's callback a
     * MainActivity, or the casts throw ClassCastException.
     */
    @Override
    public final void a(c1.f_2 result, ArrayList changes) {
        Objects.toString(result);
        Objects.toString(changes);
        WifiPromptController.WifiPromptState state = (WifiPromptController.WifiPromptState) controller.promptState;

        state.getClass();
        if (!changes.isEmpty()) {
            MainActivity activity = (MainActivity) state.wifiController.callback;
            activity.getClass();
            Objects.toString(changes);
            Iterator productIterator = changes.iterator();
            c1.h_2 product;
            while(productIterator.hasNext()) {
                product = (c1.h_2) productIterator.next();
                Objects.toString(product);
            }
            activity.runOnUiThread(new ActivityListRunnable(activity, changes));
        }
    }
}
