package com.drarivan.thermalmotiondetector.flirstreaming;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The README's start command: launches the app and prints the texts on its screen. Not part of the test run. */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        Activity activity = AppLauncher.launch().get();
        System.out.println("=== " + activity.getClass().getSimpleName() + " shows:");
        for (String text : AppLauncher.texts(activity.getWindow().getDecorView())) {
            System.out.println(text);
        }
    }
}
