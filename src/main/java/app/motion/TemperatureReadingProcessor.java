/*
 * Consumes one queued frame on each run and returns at once when the queue is empty. It averages
 * the 3x3 block of values around the frame centre, formats the result in the configured unit and
 * posts it to the temperature label. It then hands the frame to the frame worker and, after the
 * first frame, signals the fragment callback. The label step needs a live activity, but the worker
 * hand-off does not.
 */
package app.motion;

import android.app.Activity;

import com.zentetor.thermalsdk.image.TemperatureUnit;

import java.text.NumberFormat;

public final class TemperatureReadingProcessor implements Runnable {
    public final MotionDetectionFragment owner;

    public TemperatureReadingProcessor(MotionDetectionFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {

        // get current frame data
        FrameData polled = owner.frameQueue.poll();
        if (polled != null) {

            // update temperature text
            Activity activity = owner.activityRef.get();
            if (activity != null && !activity.isFinishing()) {
                int width = polled.width;
                // Frames with zero width get no readout but still go to the worker.
                if (width != 0) {
                    // get indexes for neighbouring points
                    int center = (polled.height / 2) * width + (width / 2);
                    int[] indexes = new int[9];
                    indexes[0] = center;
                    indexes[1] = center - 1;
                    indexes[2] = center + 1;
                    indexes[3] = center - width;
                    indexes[4] = center - width - 1;
                    indexes[5] = center - width + 1;
                    indexes[6] = center + width;
                    indexes[7] = center + width - 1;
                    indexes[8] = center + width + 1;

                    // average the temperatures
                    double sum = 0;
                    for (int index : indexes) {
                        sum += polled.values[index];
                    }
                    double centerTemperature = sum / indexes.length;

                    // display temperature text
                    NumberFormat decimalFormat = NumberFormat.getInstance();
                    decimalFormat.setMaximumFractionDigits(2);
                    decimalFormat.setMinimumFractionDigits(2);
                    // Fahrenheit is the float-cast value times about 1.8 plus 32, so 20.00 becomes
                    // 68.00ºF. The number format follows the default locale, so the decimal
                    // separator may be a comma.
                    final String measurement = ((owner.settings.temperatureUnit == TemperatureUnit.CELSIUS) ?
                            decimalFormat.format(centerTemperature) + "\u00baC" : decimalFormat.format(((float) centerTemperature * 1.7999999523162842 + 32.0)) + "\u00baF");
                    activity.runOnUiThread(new TemperatureTextUpdater(owner, measurement));
                }
            }
            if (owner.frameWorker != null) {
                FrameWorker frameWorker = owner.frameWorker;
                // Frames are queued only while the worker is not idle. If the worker was paused,
                // the first queued frame unpauses it and shows the overlay through its callback,
                // which is cast to ImageVisibilityController.
                if (!frameWorker.idle.get()) {
                    frameWorker.pendingFrames.add(polled);
                    if (frameWorker.paused) {
                        frameWorker.paused = false;
                        ((ImageVisibilityController) frameWorker.callback).setVisible(true);
                    }
                }
            }
            // The flag is set even when the activity is gone, so onFinished is attempted at most
            // once while the flag stays true.
            if (!owner.firstFrameHandled) {
                owner.firstFrameHandled = true;
                Activity currentActivity = owner.activityRef.get();
                if (currentActivity != null && !currentActivity.isFinishing()) {
                    FragmentCallback fragmentCallback = owner.fragmentCallback;
                    if (fragmentCallback != null) {
                        fragmentCallback.onFinished();
                    }
                }
            }
        }
    }
}
