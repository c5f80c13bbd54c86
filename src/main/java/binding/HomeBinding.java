/*
 * Holds the home screen's root layout, its camera-window button and its premium-symbol row; the
 * caller looks the views up and passes them in, and nothing is inflated here.
 */
package binding;

import android.widget.Button;
import android.widget.LinearLayout;

/** View binding of fragment_home: the views HomeFragment keeps. */
public final class HomeBinding {
    public final LinearLayout rootView;
    public final Button buttonFLIRCameraWindow;
    public final LinearLayout premiumSymbols;

    public HomeBinding(LinearLayout rootView, Button buttonFLIRCameraWindow, LinearLayout premiumSymbols) {
        this.rootView = rootView;
        this.buttonFLIRCameraWindow = buttonFLIRCameraWindow;
        this.premiumSymbols = premiumSymbols;
    }
}
