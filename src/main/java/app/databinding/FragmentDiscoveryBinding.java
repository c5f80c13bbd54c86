/*
 * Inflates the discovery layout and holds its views: inflate builds the view tree, then the
 * private constructor looks each view up once by id, so callers read the fields instead of
 * searching again. The layout's root must be a LinearLayout, or the cast in inflate fails.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drarivan.thermamotion.flirstreaming.R;

/** View binding of fragment_discovery. */
public final class FragmentDiscoveryBinding {
    public final LinearLayout rootView;
    public final RecyclerView devicesList;
    public final TextView discoveryStatus;
    public final LinearLayout premiumSymbols;
    public final TextView textViewMessage;

    private FragmentDiscoveryBinding(LinearLayout rootView) {
        this.rootView = rootView;
        this.devicesList = rootView.findViewById(R.id.devicesList);
        this.discoveryStatus = rootView.findViewById(R.id.discoveryStatus);
        this.premiumSymbols = rootView.findViewById(R.id.premiumSymbols);
        this.textViewMessage = rootView.findViewById(R.id.textViewMessage);
    }

    public static FragmentDiscoveryBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The layout is always inflated unattached and then added by hand when attachToParent is
        // true, so the view handed to the constructor is the layout's own root rather than the
        // parent.
        View root = inflater.inflate(R.layout.fragment_discovery, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new FragmentDiscoveryBinding((LinearLayout) root);
    }

    public LinearLayout getRoot() {
        return rootView;
    }
}
