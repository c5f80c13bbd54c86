/*
 * A Runnable that sets one overlay view to INVISIBLE when it runs.
 */
package app.motion;

import android.view.View;
import android.widget.ImageView;

/** Hides the given view. */
public record HideOverlayRunnable(ImageView view) implements Runnable {
    @Override public void run() {
        view.setVisibility(View.INVISIBLE);
    }
}
