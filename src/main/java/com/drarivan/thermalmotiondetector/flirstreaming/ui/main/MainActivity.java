package com.drarivan.thermalmotiondetector.flirstreaming.ui.main;

import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.navigation.ui.NavigationUI;

import com.drarivan.thermamotion.flirstreaming.R;

import app.camera.CameraStateViewModel;
import home.HomeViewModel;

/** Launcher: hosts the app's screens in a navigation graph that starts on Home. */
public class MainActivity extends AppCompatActivity {
    public CameraStateViewModel flagViewModel;
    public HomeViewModel homeViewModel;
    public NavController navController;
    public final ConnectivityReceiver connectivityReceiver = new ConnectivityReceiver();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        flagViewModel = new ViewModelProvider(this).get(CameraStateViewModel.class);
        homeViewModel = new ViewModelProvider(this).get(HomeViewModel.class);
        flagViewModel.premium.observe(this, new BooleanObserver());
        navController = ((NavHostFragment) getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment)).getNavController();
        navController.addOnDestinationChangedListener(new DestinationListener());
        connectivityReceiver.listeners.add(new WifiSettingsHandler());
        registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(connectivityReceiver);
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    /** Menu item ids are the ids of the navigation destinations they open. */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return NavigationUI.onNavDestinationSelected(item, navController) || super.onOptionsItemSelected(item);
    }

    /** The Wi-Fi prompt: a lost connection offers the system Wi-Fi settings. */
    public final class WifiSettingsHandler implements ConnectivityReceiver.ConnectivityListener {
        @Override
        public void onDisconnected() {
            new AlertDialog.Builder(MainActivity.this).setMessage(R.string.wifi_prompt)
                    .setPositiveButton(R.string.wifi_settings, new WifiSettingsClickListener(MainActivity.this, this))
                    .setNegativeButton(android.R.string.cancel, new CancelClickListener()).show();
        }

        @Override
        public void onConnected() {
        }
    }
}
