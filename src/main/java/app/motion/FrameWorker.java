/*
 * Base for background frame loops. The constructor starts a thread running the subclass's run,
 * which reads pendingFrames while idle is false. stop() puts the worker back to idle, drops any
 * queued frames and hides the visibility indicator.
 */
package app.motion;

import android.graphics.Bitmap;

import java.util.concurrent.ConcurrentLinkedDeque;
import java.util.concurrent.atomic.AtomicBoolean;

/** Frame processing loop; starts its own thread on construction. */
public abstract class FrameWorker implements Runnable {
    public final MotionListener listener;
    public final MotionControl callback;
    public final int windowSize;
    public final double detectionPercentageFloor;
    public final AtomicBoolean idle = new AtomicBoolean(true);
    public final ConcurrentLinkedDeque<FrameData> pendingFrames = new ConcurrentLinkedDeque<>();
    public final ConcurrentLinkedDeque<Bitmap> pendingBitmaps = new ConcurrentLinkedDeque<>();
    public boolean paused;
    public volatile boolean stopped;

    public FrameWorker(int window, double pct,
                       MotionListener listener, ImageVisibilityController vc) {
        this.listener = listener;
        this.callback = vc;
        windowSize = window;
        detectionPercentageFloor = pct;
        new Thread(this).start();
    }

    public final void stop() {
        // Returns early when the worker is already idle, so repeated calls skip clearing the queue
        // and hiding the indicator.
        if (idle.get()) return;
        idle.set(true);
        pendingFrames.clear();
        // The callback is cast back to ImageVisibilityController, the type the constructor
        // accepts, to reach setVisible.
        if (callback != null) ((ImageVisibilityController) callback).setVisible(false);
        paused = false;
    }

}
