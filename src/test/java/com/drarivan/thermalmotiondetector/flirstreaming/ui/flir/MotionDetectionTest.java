/*
 * Checks motion detection on the streaming screen of a paid user, reusing CameraWindowTest's
 * helpers to open the window and tap the first camera. Tests start detection from the menu or the
 * step-forward button, then read the temperature text, the motion marker, what the overlay draws,
 * the alarm player and the JPEG files written under DCIM/ThermaMotion. Each test ends with
 * stopFromMenu, which checks that the motion fragment is gone and its threads have ended; the
 * @After method then destroys the windows.
 */
package com.drarivan.thermalmotiondetector.flirstreaming.ui.flir;

import static com.drarivan.thermalmotiondetector.flirstreaming.AppLauncher.waitFor;
import static com.drarivan.thermalmotiondetector.flirstreaming.ui.flir.CameraWindowTest.menu;
import static com.drarivan.thermalmotiondetector.flirstreaming.ui.flir.CameraWindowTest.openFromHome;
import static com.drarivan.thermalmotiondetector.flirstreaming.ui.flir.CameraWindowTest.select;
import static com.drarivan.thermalmotiondetector.flirstreaming.ui.flir.CameraWindowTest.tapFirstCamera;
import static com.drarivan.thermalmotiondetector.flirstreaming.ui.flir.CameraWindowTest.waitForNewPicture;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.media.AudioManager;
import android.os.Environment;
import android.view.View;

import androidx.preference.PreferenceManager;

import com.drarivan.thermalmotiondetector.flirstreaming.detector.GraphOverlay;
import com.drarivan.thermamotion.flirstreaming.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Set;

import app.motion.MotionDetectionFragment;
import app.stream.StreamingFragment;

@RunWith(RobolectricTestRunner.class)
public class MotionDetectionTest {

    /** Counts what the overlay draws. */
    static final class CountingCanvas extends Canvas {
        int lines;
        int circles;

        @Override
        public void drawLine(float startX, float startY, float stopX, float stopY, Paint paint) {
            lines++;
        }

        @Override
        public void drawCircle(float cx, float cy, float radius, Paint paint) {
            circles++;
        }
    }

    final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void alarmSoundPlays() {
        // Gives every media source a 400 ms length and no preparation delay, so the shadow
        // MediaPlayer can prepare and play the alarm.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(400, 0));
    }

    @After
    public void closeCameraWindows() {
        // Reuses the static OPENED list, which openFromHome fills when called from this class too.
        new CameraWindowTest().closeCameraWindows();
    }

    static File[] pictures() {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "ThermaMotion");
        File[] files = dir.listFiles((d, name) -> name.startsWith("ThermaMotion-") && name.endsWith(".jpg"));
        // listFiles returns null when the folder does not exist yet, which is counted as no
        // pictures.
        return files == null ? new File[0] : files;
    }

    static boolean isJpeg(File file) throws Exception {
        byte[] bytes = Files.readAllBytes(file.toPath());
        // A JPEG file starts with the bytes FF D8, its start-of-image marker.
        return bytes.length > 2 && (bytes[0] & 0xff) == 0xff && (bytes[1] & 0xff) == 0xd8;
    }

    static boolean motionThreadsRun() {
        Set<Thread> threads = Thread.getAllStackTraces().keySet();
        for (Thread thread : threads) {
            String name = thread.getName();
            // Any of these thread names, or ThermalMotionWorker on any thread's stack, counts as
            // detection still running.
            if (name.equals("State machine") || name.equals("VolumeControllerThread") || name.equals("debi thread")) {
                return true;
            }
            for (StackTraceElement frame : thread.getStackTrace()) {
                if (frame.getClassName().equals("app.motion.ThermalMotionWorker")) {
                    return true;
                }
            }
        }
        return false;
    }

    static void stopFromMenu(FLIRActivity activity, StreamingFragment streaming) throws Exception {
        select(activity, menu(activity), R.id.menu_item_stop_motion_detection);
        assertNull(streaming.motionFragment);
        assertTrue(streaming.getChildFragmentManager().getFragments().isEmpty());
        // Polls because the threads may end some time after the fragment is removed.
        assertTrue("motion threads end", waitFor(() -> !motionThreadsRun()));
    }

    @Test
    public void menuStartsDetectionOfTheMovingBodyAndCaptureSavesAPicture() throws Exception {
        FLIRActivity activity = openFromHome(true);
        StreamingFragment streaming = tapFirstCamera(activity);
        waitForNewPicture(streaming, null);
        select(activity, menu(activity), R.id.menu_item_start_motion_detection);
        MotionDetectionFragment motion = streaming.motionFragment;

        // A signed number with dot or comma decimals followed by º and C.
        assertTrue(waitFor(() -> motion.binding.temperatureText.getText().toString().matches("-?[\\d.,]+\u00baC")));
        assertTrue("motion marked", waitFor(() -> motion.motionMarker.getVisibility() == View.VISIBLE));
        GraphOverlay overlay = motion.binding.graphOverlay;
        CountingCanvas canvas = new CountingCanvas();
        assertTrue("boxes and tracking circles drawn", waitFor(() -> {
            // Counters are reset before each redraw so every retry counts from zero.
            canvas.lines = canvas.circles = 0;
            overlay.onDraw(canvas);
            // At least four lines, enough for one box, plus at least one circle.
            return canvas.lines >= 4 && canvas.circles > 0;
        }));
        assertFalse("no sound by default", motion.volumeController.player.isPlaying());

        int before = pictures().length;
        motion.binding.captureButton.performClick();
        // Compared with the count before the click, since earlier runs may have left pictures in
        // the same folder.
        assertTrue("picture saved", waitFor(() -> pictures().length == before + 1));
        assertTrue(waitFor(() -> "image captured".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(isJpeg(pictures()[0]));

        stopFromMenu(activity, streaming);
    }

    @Test
    public void settingsChooseUnitSoundPicturesAndOverlay() throws Exception {
        // Set before the window opens, so detection starts with Fahrenheit, sound on and saving on
        // motion.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString(context.getString(R.string.keyListPrefTemperatureUnits), "F")
                .putBoolean(context.getString(R.string.keyMotionSoundOn), true)
                .putBoolean(context.getString(R.string.keySavePicturesOnMotion), true).commit();
        // These two flags are stored in the separate MyPreferences file, not in the default
        // preferences.
        context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE).edit()
                .putBoolean("keyMotionRectangleOn", false).putBoolean("keyMotionHistoryOn", false).commit();
        // Saving pictures needs storage permission, which openFromHome does not grant.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        FLIRActivity activity = openFromHome(true);
        StreamingFragment streaming = tapFirstCamera(activity);
        waitForNewPicture(streaming, null);
        // Here detection starts from the step-forward button instead of the menu.
        streaming.binding.imageButtonStepForward.performClick();
        MotionDetectionFragment motion = streaming.motionFragment;

        // silent ringer: motion sounds nothing
        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // The ringer broadcast is sent only once the volume controller and its handler exist.
        assertTrue(waitFor(() -> motion.volumeController != null && motion.volumeController.handler != null));
        audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);
        context.sendBroadcast(new Intent(AudioManager.RINGER_MODE_CHANGED_ACTION));
        assertTrue(waitFor(() -> motion.volumeController.muted));
        assertTrue(waitFor(() -> motion.binding.temperatureText.getText().toString().endsWith("\u00baF")));
        assertTrue("motion marked", waitFor(() -> motion.motionMarker.getVisibility() == View.VISIBLE));
        assertFalse(motion.volumeController.player.isPlaying());

        // the picture saved on motion
        assertTrue("picture saved", waitFor(() -> pictures().length > 0));
        assertTrue(waitFor(() -> "image captured".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(isJpeg(pictures()[0]));

        // boxes are found but neither they nor tracking circles are drawn
        GraphOverlay overlay = motion.binding.graphOverlay;
        // Boxes are still found while drawing them is turned off.
        assertTrue(waitFor(() -> !overlay.rects.isEmpty()));
        CountingCanvas canvas = new CountingCanvas();
        overlay.onDraw(canvas);
        assertEquals(0, canvas.lines + canvas.circles);
        // With history off, no tracking point groups are kept either.
        assertTrue(overlay.pointGroups.isEmpty());

        // ringer back on: the alarm plays
        audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        context.sendBroadcast(new Intent(AudioManager.RINGER_MODE_CHANGED_ACTION));
        // With sound on and the ringer back to normal, motion now starts the alarm.
        assertTrue("alarm plays", waitFor(() -> motion.volumeController.player.isPlaying()));

        stopFromMenu(activity, streaming);
    }
}
