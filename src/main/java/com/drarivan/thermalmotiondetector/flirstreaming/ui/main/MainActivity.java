package com.drarivan.thermalmotiondetector.flirstreaming.ui.main;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import com.drarivan.thermamotion.flirstreaming.R;
import com.drarivan.thermalmotiondetector.flirstreaming.ui.flir.FLIRActivity;

import app.camera.CameraStateViewModel;
import home.HomeViewModel;

/** Launcher: hosts the app's screens in a navigation graph that starts on Home. */
public class MainActivity extends AppCompatActivity {
    public CameraStateViewModel flagViewModel;
    public HomeViewModel homeViewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        flagViewModel = new ViewModelProvider(this).get(CameraStateViewModel.class);
        homeViewModel = new ViewModelProvider(this).get(HomeViewModel.class);
        homeViewModel.openCameraWindow.observe(this, open -> {
            if (Boolean.TRUE.equals(open)) {
                homeViewModel.openCameraWindow.setValue(false);
                startActivity(new Intent(this, FLIRActivity.class).putExtra("is_premium", Boolean.TRUE.equals(flagViewModel.premium.getValue())));
            }
        });
    }
}
