/*
 * Starts the thermal SDK, then builds the app shell: activity-scoped view models, the billing
 * controller, navigation and a connectivity receiver. Home asks for the camera window through a
 * LiveData flag, and the activity answers by launching FLIRActivity with the current premium flag
 * as an extra. Purchases and consumes requested through PurchaseActions go to PurchaseController,
 * whose state object is the Wi-Fi prompt controller's. Losing connectivity shows a dialog that
 * offers the Wi-Fi settings. onDestroy unregisters the receiver and ends the billing connection.
 */
package com.drarivan.thermalmotiondetector.flirstreaming.ui.main;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.fragment.NavHostFragment;
import androidx.navigation.ui.NavigationUI;

import com.drarivan.thermamotion.flirstreaming.R;
import com.drarivan.thermalmotiondetector.flirstreaming.ui.flir.FLIRActivity;

import app.camera.CameraStateViewModel;
import app.ui.ItemListViewModel;
import billing.PurchaseController;
import home.HomeViewModel;
import purchases.PurchaseActions;
import sdk.SdkInitializer;

/** Launcher: hosts the app's screens in a navigation graph that starts on Home. */
public class MainActivity extends AppCompatActivity implements PurchaseActions, WifiPromptController.WifiPromptCallback {
    public CameraStateViewModel flagViewModel;
    public HomeViewModel homeViewModel;
    public PurchaseController purchaseController;
    public ItemListViewModel itemListViewModel;
    public final ConnectivityReceiver connectivityReceiver = new ConnectivityReceiver();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SdkInitializer.getInstance().init(this);
        setContentView(R.layout.activity_main);
        flagViewModel = new ViewModelProvider(this).get(CameraStateViewModel.class);
        homeViewModel = new ViewModelProvider(this).get(HomeViewModel.class);
        homeViewModel.openCameraWindow.observe(this, open -> {
            if (Boolean.TRUE.equals(open)) {
                // Reset to false before launching, so the same true is acted on only once, even
                // when the observer is called again with the stored value.
                homeViewModel.openCameraWindow.setValue(false);
                // Boolean.TRUE.equals turns a null flag into false, so the extra is always a plain
                // boolean.
                startActivity(new Intent(this, FLIRActivity.class).putExtra("is_premium", Boolean.TRUE.equals(flagViewModel.premium.getValue())));
            }
        });
        startPurchases();
        startScreens();
    }

    private void startPurchases() {
        itemListViewModel = new ViewModelProvider(this).get(ItemListViewModel.class);
        // The controller starts connecting to billing at once. It reports purchases into the Wi-Fi
        // prompt controller's state, which it casts to that type, so any other state object would
        // fail there.
        purchaseController = new PurchaseController(this, new WifiPromptController(this, this).state);
    }

    @Override
    public void purchasePremium() {
        purchaseController.purchasePremium();
    }

    @Override
    public void consumePremium() {
        purchaseController.consumePremium();
    }

    private void startScreens() {
        flagViewModel.premium.observe(this, new BooleanObserver());
        ((NavHostFragment) getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment)).getNavController()
                .addOnDestinationChangedListener(new DestinationListener());
        connectivityReceiver.listeners.add(new WifiSettingsHandler());
        // Registered in startScreens and unregistered in onDestroy; the two calls must stay
        // paired.
        registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /** The Wi-Fi prompt: a lost connection offers the system Wi-Fi settings. */
    public final class WifiSettingsHandler implements ConnectivityReceiver.ConnectivityListener {
        @Override
        public void onDisconnected() {
            // A new dialog is shown on every disconnect event.
            new AlertDialog.Builder(MainActivity.this).setMessage(R.string.wifi_prompt)
                    .setPositiveButton(R.string.wifi_settings, new WifiSettingsClickListener(MainActivity.this, this))
                    .setNegativeButton(android.R.string.cancel, new CancelClickListener()).show();
        }

        @Override
        public void onConnected() {
        }
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(connectivityReceiver);
        // The receiver is unregistered first, then the billing controller clears its ready flag
        // and ends its connection.
        purchaseController.destroy();
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        NavHostFragment host = (NavHostFragment) getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        // Navigates when the item's id matches a destination in the graph; otherwise the default
        // handling decides.
        return NavigationUI.onNavDestinationSelected(item, host.getNavController()) || super.onOptionsItemSelected(item);
    }
}
