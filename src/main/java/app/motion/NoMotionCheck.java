/*
 * Hides the motion marker and posts EVENT_NO_MOTION once the absence of motion has lasted at least
 * 500 ms since the first no-motion run.
 */
package app.motion;

import android.view.View;

import java.util.Date;

import app.statemachine.StateMachine;

/**
 * Runs when no motion is detected.
 */
public record NoMotionCheck(MotionDetectionFragment fragment) implements Runnable {
    @Override
    public void run() {
        if (fragment.motionMarker != null)
            fragment.motionMarker.setVisibility(View.INVISIBLE);
        // Zero means the quiet period has not started, so the first run only records the time.
        // Example: stamped at 1000, a run at 1400 does nothing and a run at 1500 posts the event.
        if (fragment.noMotionSince == 0L)
        {
            fragment.noMotionSince = new Date().getTime();

        }
        else {
            long now = new Date().getTime();
            long diff = now - fragment.noMotionSince;
            if (diff >= 500) {
                fragment.stateMachine.postEvent(StateMachine.Event.EVENT_NO_MOTION);
            }
        }
    }
}
