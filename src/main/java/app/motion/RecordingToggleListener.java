/*
 * A click handler that only sets the fragment's saveRequested flag; the save itself is left to
 * code that checks that flag.
 */
package app.motion;

import android.view.View;

public final class RecordingToggleListener implements View.OnClickListener {
    public final MotionDetectionFragment owner;

    public RecordingToggleListener(MotionDetectionFragment fragment) {
        this.owner = fragment;
    }

    public void onClick(View view) {
        owner.saveRequested = true;
    }
}
