/*
 * Inflates fragment_streaming and looks up five views with the root FrameLayout's own
 * findViewById, which can also match the root itself, unlike the child-only search of the purchase
 * binding. A missing id leaves its field null, and a layout whose root is not a FrameLayout makes
 * the cast in inflate fail.
 */
package v4;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarivan.thermamotion.flirstreaming.R;

/** View binding of fragment_streaming. */
public final class FragmentStreamingBinding {
    public final FrameLayout rootView;
    public final TextView status;
    public final ImageView streamingView;
    public final Button imageButtonStepForward;
    public final TextView textViewPremierCountdown;
    public final LinearLayout fullscreenContentControlsTop;

    private FragmentStreamingBinding(FrameLayout rootView) {
        this.rootView = rootView;
        this.status = rootView.findViewById(R.id.status);
        this.streamingView = rootView.findViewById(R.id.streamingView);
        this.imageButtonStepForward = rootView.findViewById(R.id.imageButtonStepForward);
        this.textViewPremierCountdown = rootView.findViewById(R.id.textViewPremierCountdown);
        this.fullscreenContentControlsTop = rootView.findViewById(R.id.fullscreenContentControlsTop);
    }

    public static FragmentStreamingBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing false keeps inflate returning the new root. When attachToParent is true, parent
        // must be non-null, or addView fails with a NullPointerException.
        View root = inflater.inflate(R.layout.fragment_streaming, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new FragmentStreamingBinding((FrameLayout) root);
    }

    public FrameLayout getRoot() {
        return rootView;
    }
}
