package app.motion;

import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * Makes a list of views blink, rescheduling itself on a handler every 200 ms.
 */
public final class BlinkController implements Runnable {
    public final Handler handler;
    public final ArrayList<ImageView> views;
    public boolean blinking;
    public boolean visible;
    public int tick;

    /**
     * Creates a controller that schedules itself on the given handler.
     * @param handler handler used to repost this runnable
     */
    public BlinkController(Handler handler) {
        this.views = new ArrayList<>();
        this.handler = handler;
    }

    /**
     * Toggles visibility of all attached views every eighth tick.
     */
    @Override
    public void run() {
        // At 200 ms per tick, visibility changes every 1600 ms, giving a 3.2 s full blink. The
        // first change, at tick 8, applies visible = false, so the views go INVISIBLE.
        tick++;
        if(tick % 8 ==0) {
            for (ImageView v : views) {
                v.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
            }
            visible = !visible;
        }
        // Reposts unconditionally, so only removing callbacks from handler stops the cycle.
        handler.postDelayed(this, 200);
    }
}
