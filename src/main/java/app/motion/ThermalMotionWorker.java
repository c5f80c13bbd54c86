/*
 * Runs a background loop that turns the newest queued thermal frame into a native mean image and
 * compares it with the previous mean image of the same size. The result goes to the fragment's
 * current state as motion or no motion. Older queued frames are discarded, so only the latest
 * input is processed. While the worker is idle the reference frame is released, so the next active
 * frame starts a fresh baseline.
 */
package app.motion;

import com.drarivan.thermalmotiondetector.flirstreaming.detector.JNIHelper;

import org.opencv.core.Core;
import org.opencv.core.Mat;

public final class ThermalMotionWorker extends FrameWorker {
    public Mat previousFrame = null;

    public ThermalMotionWorker(int window, double pct,
                        MotionListener listener, ImageVisibilityController vc) {
        super(window, pct, listener, vc);
    }

    @Override
    public void run() {
        while (!stopped) {
            if (!idle.get()) {
                // Only the most recent frame is processed; clearing the queue drops every older
                // frame still waiting.
                FrameData newest = pendingFrames.pollLast();
                if (null != newest) {
                    this.pendingFrames.clear();
                    // The native call returns a Mat address, or 0 on failure. With 0 the frame is
                    // skipped and previousFrame stays as it is.
                    long result = JNIHelper.calculateMeanImage(newest.values,
                            newest.width, newest.height, windowSize);
                    Mat frame = null;
                    if(result != 0) frame = new Mat(result);
                    if (null != frame) {
                        // Frames are compared only when their sizes match. After a mismatch
                        // the new frame only becomes the reference.
                        if (previousFrame != null && frame.size().width == previousFrame.size().width && frame.size().height == previousFrame.size().height)
                        {
                            // detectionPercentageFloor is passed to the native comparison. A 0
                            // result skips reporting for this frame, but the reference still
                            // advances below.
                            result = JNIHelper.detectMotionMapThermal(frame.nativeObj, previousFrame.nativeObj, detectionPercentageFloor);
                            Mat motionMap = null;
                            if(result != 0) motionMap = new Mat(result);
                            if (null != motionMap) {
                                // A positive countNonZero result dispatches onMotion; otherwise
                                // onNoMotion. Neither is sent while motionPaused, but
                                // previousFrame still advances.
                                if (Core.countNonZero(motionMap) > 0) {
                                    // On motion, the map is passed to onMotion without being
                                    // released here; only the no-motion path releases it.
                                    if (null != listener && !((MotionDetectionFragment) listener).motionPaused)
                                        ((MotionDetectionFragment) listener).stateMachine.currentState.onMotion(motionMap);
                                }
                                else {
                                    if(null != listener && !((MotionDetectionFragment) listener).motionPaused) {
                                        ((MotionDetectionFragment) listener).stateMachine.currentState.onNoMotion();
                                    }
                                    motionMap.release();
                                }
                            }
                        }
                        // The old reference is released and replaced by the new frame even after a
                        // size mismatch or a failed comparison.
                        if (previousFrame != null) previousFrame.release();
                        previousFrame = frame;
                    }
                }
            } else {
                // While idle, the reference is dropped, so a frame from before the pause is never
                // compared with one after it.
                if (previousFrame != null) previousFrame.release();
                previousFrame = null;
            }
            try {
                // A 20 ms sleep on each pass limits the loop to about 50 passes a second. stopped
                // is volatile, so a change made by another thread is seen on the next check.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
