package com.drarivan.thermalmotiondetector.flirstreaming.ui.main;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.fragment.NavHostFragment;
import androidx.navigation.ui.NavigationUI;

import com.drarivan.thermamotion.flirstreaming.R;

import app.camera.CameraStateViewModel;
import app.ui.ItemListViewModel;
import billing.PurchaseController;
import home.HomeViewModel;
import purchases.CameraAddressResolver;

/** Launcher: hosts the app's screens in a navigation graph that starts on Home. */
public class MainActivity extends AppCompatActivity implements CameraAddressResolver, WifiPromptController.WifiPromptCallback {
    public CameraStateViewModel flagViewModel;
    public HomeViewModel homeViewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        flagViewModel = new ViewModelProvider(this).get(CameraStateViewModel.class);
        homeViewModel = new ViewModelProvider(this).get(HomeViewModel.class);
        startPurchases();
    }

    // Purchases: the billing controller, the product details it posts, and the Purchases screen in the options menu.
    public PurchaseController purchaseController;
    public ItemListViewModel itemListViewModel;

    private void startPurchases() {
        itemListViewModel = new ViewModelProvider(this).get(ItemListViewModel.class);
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

    @Override
    protected void onDestroy() {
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
        return NavigationUI.onNavDestinationSelected(item, host.getNavController()) || super.onOptionsItemSelected(item);
    }
}
