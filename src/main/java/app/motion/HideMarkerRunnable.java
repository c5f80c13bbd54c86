/*
 * A Runnable that, when run, sets one marker view to INVISIBLE, which keeps its layout space.
 */
package app.motion;

import android.view.View;
import android.widget.ImageView;

/** Hides the given marker view. */
public record HideMarkerRunnable(ImageView imageView) implements Runnable {
    @Override
    public void run() {
        imageView.setVisibility(View.INVISIBLE);
    }
}
