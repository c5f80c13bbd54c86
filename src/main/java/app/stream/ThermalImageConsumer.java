/*
 * Handles one thermal image from the stream, on the stream's thread. It sets the fragment's chosen
 * palette with the inversion the fragment asks for, the temperature unit to Celsius and the
 * emissivity. It then posts a bitmap built from the separate image buffer and a temperature frame
 * through the view model. While a motion detection fragment is present and its activity is alive,
 * it also queues a second temperature frame and runs a TemperatureReadingProcessor inline. When a
 * save was requested, it checks the storage permission and starts the save. StreamingFragment
 * creates a new instance for each received buffer.
 */
package app.stream;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.view.View;

import com.zentetor.thermalsdk.androidsdk.image.BitmapAndroid;
import com.zentetor.thermalsdk.image.ImageBuffer;
import com.zentetor.thermalsdk.image.Rectangle;
import com.zentetor.thermalsdk.image.TemperatureUnit;
import com.zentetor.thermalsdk.image.ThermalImage;
import com.zentetor.thermalsdk.image.palettes.Palette;
import com.zentetor.thermalsdk.image.palettes.PaletteManager;
import com.zentetor.thermalsdk.utils.Consumer;

import app.motion.FrameData;
import app.motion.ImageSaveTask;
import app.motion.MotionDetectionFragment;
import app.motion.StoragePermissionRationale;
import app.motion.TemperatureReadingProcessor;
import app.settings.PaletteSettings;

public final class ThermalImageConsumer implements Consumer<ThermalImage> {

    /**
     * The bitmap is built from this buffer, not from the ThermalImage handed to accept.
     */
    public final ImageBuffer imageBuffer;
    public final StreamingFragment fragment;

    public ThermalImageConsumer(StreamingFragment fragment, ImageBuffer imageBuffer) {
        this.fragment = fragment;
        this.imageBuffer = imageBuffer;
    }

    @Override
    public void accept(ThermalImage image) {
        final PaletteSettings paletteSettings = fragment.paletteSettings;
        // paletteIndex must be a valid position in the default palette list, or get throws.
        final Palette selected = PaletteManager.getDefaultPalettes().get(paletteSettings.paletteIndex);
        if (selected != null) {
            image.setPalette(selected);
            // The inversion is brought in line with the flag. For example, with the flag true and
            // a normal palette, the palette is swapped for its inverted form. With the flag false,
            // the swap back happens only if the selected default palette is itself inverted.
            if (fragment.invertPalette) {
                if (image.getPalette() != null &&
                        !image.getPalette().inverted) {
                    image.setPalette(image.getPalette().getInverted());
                }
            } else {
                if (image.getPalette() != null &&
                        image.getPalette().inverted) {
                    image.setPalette(image.getPalette().getInverted());
                }
            }
        }
        image.setTemperatureUnit(TemperatureUnit.CELSIUS);
        image.getImageParameters().setEmissivity(fragment.emissivity);

        // Only the first frame after onResume reaches this block, because onResume clears the flag
        // and this block sets it.
        if (!fragment.hasFirstFrame) {
            fragment.hasFirstFrame = true;
            // Views may only be touched on the main thread; frames arrive on the stream's thread.
            fragment.binding.imageButtonStepForward.post(() -> fragment.binding.imageButtonStepForward.setVisibility(View.VISIBLE));
        }
        try {
            // If createBitmap throws IllegalArgumentException, only the bitmap for this frame is
            // lost. Temperature handling below still runs.
            final BitmapAndroid bitmap = BitmapAndroid.createBitmap(imageBuffer);
            final Bitmap frameBitmap = bitmap.getBitMap();
            // While the fragment is paused, no bitmap is posted.
            if(frameBitmap != null && !fragment.stopped) {
                fragment.viewModel.bitmapLiveData.postValue(frameBitmap);
            }
        } catch (IllegalArgumentException ignored){
        }
        // Temperatures are read for the whole image and posted on every frame, whether or not the
        // fragment is paused.
        final double[] arr = image.getValues(new Rectangle(0, 0, image.getWidth(), image.getHeight()));
        final FrameData frameData = new FrameData(arr, image.getWidth(), image.getHeight());
        fragment.viewModel.frameLiveData.postValue(frameData);

        if (fragment.motionFragment != null) {
            final MotionDetectionFragment motionDetectionFragment = fragment.motionFragment;
            final Activity activity = motionDetectionFragment.activityRef.get();
            if (activity != null && !activity.isFinishing()) {
                // Images with zero width are skipped for motion detection.
                if (image.getWidth() == 0) {

                } else {
                    // A second array is read for the motion queue, separate from the one posted to
                    // frameLiveData.
                    final double[] temperatures = image.getValues(new Rectangle(0, 0, image.getWidth(), image.getHeight()));

                    final FrameData frame = new FrameData(temperatures, image.getWidth(), image.getHeight());
                    final int width = image.getWidth();

                    final Activity currentActivity = motionDetectionFragment.activityRef.get();
                    if (currentActivity != null && !currentActivity.isFinishing()) {
                        if (width != 0) {
                            try {
                                // If put is interrupted, this frame is not queued, but the
                                // processor below still runs.
                                motionDetectionFragment.frameQueue.put(frame);
                            } catch (InterruptedException e) {
                            }
                            // run is called directly, so the processing happens on this stream
                            // thread before accept returns.
                            new TemperatureReadingProcessor(motionDetectionFragment).run();
                        }
                    }
                    // Either flag triggers a save. Both are cleared first, so one request leads to
                    // at most one save attempt.
                    final boolean saveImage = motionDetectionFragment.saveRequested || motionDetectionFragment.pendingSave;
                    if (saveImage) {
                        motionDetectionFragment.pendingSave = false;
                        motionDetectionFragment.saveRequested = false;

                        // up to Android 10 saving needs the storage write permission
                        if (Build.VERSION.SDK_INT <= 29) {
                            if (motionDetectionFragment.permissionRequester.context.checkPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.os.Process.myPid(), android.os.Process.myUid()) != PackageManager.PERMISSION_GRANTED) {
                                motionDetectionFragment.permissionRequester.request(new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, new StoragePermissionRationale(motionDetectionFragment, activity));
                                return;
                            }
                        }
                        // The save runs on its own thread with this image and the motion
                        // fragment's activity.
                        new Thread(new ImageSaveTask(motionDetectionFragment, image, activity)).start();
                    }
                }
            }
        }
    }

}
