/*
 * Launches the app through its launcher intent, then checks that the launched activity is
 * MainActivity and that its visible texts show the home screen: the description, the version and
 * the open camera button, with no premium label.
 */
package com.drarivan.thermalmotiondetector.flirstreaming;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.drarivan.thermalmotiondetector.flirstreaming.ui.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void startShowsHome() throws Exception {
        Activity activity = AppLauncher.launch().get();
        assertTrue(activity instanceof MainActivity);
        List<String> texts = AppLauncher.texts(activity.getWindow().getDecorView());
        // texts.toString() is the failure message, so a failing check prints every visible text.
        assertTrue(texts.toString(), texts.contains("ThermaMotion (Thermal Motion Detector) watches a thermal camera and detects motion in its picture."));
        assertTrue(texts.toString(), texts.contains("v1.0"));
        assertTrue(texts.toString(), texts.contains("Open camera window"));
        assertTrue(texts.toString(), !texts.contains("Premium user"));
    }
}
