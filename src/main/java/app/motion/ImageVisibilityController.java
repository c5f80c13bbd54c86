/*
 * Shows or hides the fragment's overlay view by adding it to, or removing it from, the blink
 * controller's view list and posting a matching runnable to that controller's handler. The
 * contains check means that showing an already listed view neither adds it twice nor posts again.
 */
package app.motion;

import android.widget.ImageView;

public final class ImageVisibilityController implements MotionControl {

    public ImageVisibilityController(MotionDetectionFragment activity) {
        this.owner = activity;
    }

    public final MotionDetectionFragment owner;

    public final void setVisible(boolean visible) {
        BlinkController blinkController;
        ImageView imageView;
        if (visible) {
            blinkController = owner.blinkController;
            imageView = owner.overlayView;
            if (!blinkController.views.contains(imageView)) {
                blinkController.views.add(imageView);
                blinkController.handler.post(new HideOverlayRunnable(imageView));
            }
        } else {
            blinkController = owner.blinkController;
            imageView = owner.overlayView;
            // Hiding removes the view and posts HideMarkerRunnable whether or not the view was in
            // the list.
            blinkController.views.remove(imageView);
            blinkController.handler.post(new HideMarkerRunnable(imageView));
        }
    }
}
