/*
 * Drives the Purchases screen of the main activity under Robolectric and checks both the shown
 * texts and the premium flag held in flagViewModel. Each test fills the static products and
 * purchases lists on c1.c_2 before launching, so the activity starts from that state. emptyStore
 * clears both lists after every test, so no state leaks into the next one. openPurchases reaches
 * the screen through the options menu, texts collects the visible strings, and settle pumps the
 * main looper while background work finishes.
 */
package com.drarivan.thermalmotiondetector.flirstreaming;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.Menu;

import com.android.billingclient.api.ProxyBillingActivity;
import com.android.billingclient.api.Purchase;
import com.drarivan.thermamotion.flirstreaming.R;
import com.drarivan.thermalmotiondetector.flirstreaming.ui.main.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

/** The Purchases screen and the premium flag, through the billing stand-in (unpaid unless a test fills its store). */
@RunWith(RobolectricTestRunner.class)
public class PurchasesTest {
    /**
     * Exact texts the screen shows when nothing is owned and no product is offered; tests match
     * them with List.contains, so any change to the app's wording must be copied here.
     */
    private static final String NOT_PURCHASED = "The premium in-app product has not been purchased.";
    private static final String NO_DETAILS = "Product details are not available at the moment.";

    /**
     * Runs after every test, pass or fail; the lists are static, so without it the purchase added
     * in paidUserSeesPurchasedUntilConsumed would make later tests start as premium.
     */
    @After
    public void emptyStore() {
        c1.c_2.products.clear();
        c1.c_2.purchases.clear();
    }

    @Test
    public void newUserSeesNotPurchasedAndStaysUnpaid() throws Exception {
        MainActivity activity = (MainActivity) AppLauncher.launch().get();
        assertFalse(texts(activity).contains("Premium user"));
        openPurchases(activity);
        List<String> texts = texts(activity);
        // Passing the list as the message prints every collected string when either text is
        // missing.
        assertTrue(texts.toString(), texts.contains(NOT_PURCHASED) && texts.contains(NO_DETAILS));

        activity.findViewById(R.id.buttonPurchasePremium).performClick();
        settle();
        // With no product offered, the purchase button starts no activity; null means no purchase
        // flow was launched.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(Boolean.FALSE, activity.flagViewModel.premium.getValue());
        assertTrue(texts(activity).contains(NOT_PURCHASED));
    }

    @Test
    public void offeredProductShowsAndItsPurchaseFlowBuysNothing() throws Exception {
        // Fills in one in-app product before launch so the screen's product lookup finds it; its
        // title, description and formattedPrice make up the text asserted below.
        c1.c_2.products.add(new c1.h_2("{\"productId\":\"premium_01\",\"type\":\"inapp\",\"title\":\"Premium\","
                + "\"description\":\"No time limit\",\"packageName\":\"com.drarivan.thermamotion.flirstreaming\","
                + "\"oneTimePurchaseOfferDetails\":{\"formattedPrice\":\"1.99 EUR\",\"offerIdToken\":\"offer-1\"}}"));
        MainActivity activity = (MainActivity) AppLauncher.launch().get();
        openPurchases(activity);
        // waitFor retries because the product details arrive after the screen opens, not during
        // openPurchases.
        assertTrue(AppLauncher.waitFor(() -> texts(activity).contains("Premium\nNo time limit\nPrice: 1.99 EUR")));

        activity.findViewById(R.id.buttonPurchasePremium).performClick();
        Intent[] started = new Intent[1];
        // The one-element array lets the lambda keep the intent it polled, since a lambda cannot
        // assign a local variable.
        assertTrue(AppLauncher.waitFor(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null));
        assertEquals(ProxyBillingActivity.class.getName(), started[0].getComponent().getClassName());
        // Robolectric does not start the requested activity by itself, so the proxy is built from
        // that intent; it must finish at once, and afterwards the flag, the controller's purchases
        // and the screen all still show nothing bought.
        assertTrue(Robolectric.buildActivity(ProxyBillingActivity.class, started[0]).setup().get().isFinishing());
        settle();
        assertEquals(Boolean.FALSE, activity.flagViewModel.premium.getValue());
        assertTrue(activity.purchaseController.purchases.isEmpty());
        assertTrue(texts(activity).contains(NOT_PURCHASED));
    }

    @Test
    public void paidUserSeesPurchasedUntilConsumed() throws Exception {
        // A purchase present before launch makes the app report premium at start-up, which the
        // home screen shows as Premium user.
        c1.c_2.purchases.add(new Purchase("premium_01", "token-1"));
        MainActivity activity = (MainActivity) AppLauncher.launch().get();
        assertTrue(AppLauncher.waitFor(() -> texts(activity).contains("Premium user")));
        openPurchases(activity);
        assertTrue(texts(activity).contains("The premium in-app product is purchased."));

        activity.findViewById(R.id.buttonConsumePremium).performClick();
        assertTrue(AppLauncher.waitFor(() -> texts(activity).contains(NOT_PURCHASED)));
        assertEquals(Boolean.FALSE, activity.flagViewModel.premium.getValue());
        // Consuming must remove the purchase from both the c1.c_2 list and the controller's own
        // list.
        assertTrue(c1.c_2.purchases.isEmpty() && activity.purchaseController.purchases.isEmpty());
        // Back returns to home; idling the looper lets that change finish before the texts are
        // read.
        activity.getOnBackPressedDispatcher().onBackPressed();
        ShadowLooper.idleMainLooper();
        assertTrue(texts(activity).contains("Open camera window") && !texts(activity).contains("Premium user"));
    }

    /**
     * Lets the activity inflate its options into a RoboMenu and then selects the purchases item;
     * onOptionsItemSelected must return true, so an unhandled id fails here.
     */
    private static void openPurchases(MainActivity activity) {
        Menu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        assertTrue(activity.onOptionsItemSelected(menu.findItem(R.id.nav_purchases)));
        // Idling runs the posted work so the screen's views exist when the caller reads texts.
        ShadowLooper.idleMainLooper();
    }

    private static List<String> texts(MainActivity activity) {
        return AppLauncher.texts(activity.getWindow().getDecorView());
    }

    /** Lets the billing stand-in's background answers arrive. */
    private static void settle() throws InterruptedException {
        // Ten rounds of idling with 20 ms sleeps give work on other threads about 200 ms to post
        // results back to the main looper, which only runs tasks when idled.
        for (int i = 0; i < 10; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }
}
