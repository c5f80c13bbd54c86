/*
 * Inflates the motion-detection layout and keeps its views, looked up once by id in the
 * constructor so the fragment reads fields instead.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarivan.thermalmotiondetector.flirstreaming.detector.GraphOverlay;
import com.drarivan.thermamotion.flirstreaming.R;

/**
 * View binding of fragment_motion_detection.
 */
public final class StreamBinding {
    public final FrameLayout root;
    public final TextView temperatureText;
    public final ImageView motionIcon;
    public final ImageView motionMarker;
    public final ImageView overlayView;
    /**
     * Carries the worker thread and handler that motion maps are sent to and that
     * MotionDetectionFragment.onDestroyView shuts down.
     */
    public final GraphOverlay graphOverlay;
    public final Button captureButton;

    private StreamBinding(View root) {
        // The root is cast to FrameLayout, so a layout with any other root type fails here.
        this.root = (FrameLayout) root;
        this.temperatureText = root.findViewById(R.id.temperatureText);
        this.motionIcon = root.findViewById(R.id.motionIcon);
        this.motionMarker = root.findViewById(R.id.motionMarker);
        this.overlayView = root.findViewById(R.id.overlayView);
        this.graphOverlay = root.findViewById(R.id.graphOverlay);
        this.captureButton = root.findViewById(R.id.captureButton);
    }

    public static StreamBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToParent goes straight to the inflater; MotionDetectionFragment passes false and
        // returns root itself from onCreateView.
        return new StreamBinding(inflater.inflate(R.layout.fragment_motion_detection, parent, attachToParent));
    }
}
