/*
 * Inflates fragment_purchase without attaching it, adds it to the parent only when asked, and
 * resolves five views below the root LinearLayout once, in the constructor. Each lookup goes
 * through ViewUtils.findChildViewById, which searches only the root's children and not the root
 * itself, so a field is null when its id is missing from the layout.
 */
package v4;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarivan.thermamotion.flirstreaming.R;

import util.ViewUtils;

/** View binding of fragment_purchase: the views PurchaseFragment uses. */
public final class FragmentPurchaseBinding {
    public final LinearLayout rootView;
    public final TextView textViewWifiPublishingStatus;
    public final View youArePremiumUser;
    public final TextView textViewInAppDetailsPremium;
    public final Button buttonPurchasePremium;
    public final Button buttonConsumePremium;

    private FragmentPurchaseBinding(LinearLayout rootView) {
        this.rootView = rootView;
        this.textViewWifiPublishingStatus = (TextView) ViewUtils.findChildViewById(rootView, R.id.textViewWifiPublishingStatus);
        this.youArePremiumUser = ViewUtils.findChildViewById(rootView, R.id.youArePremiumUser);
        this.textViewInAppDetailsPremium = (TextView) ViewUtils.findChildViewById(rootView, R.id.textViewInAppDetailsPremium);
        this.buttonPurchasePremium = (Button) ViewUtils.findChildViewById(rootView, R.id.buttonPurchasePremium);
        this.buttonConsumePremium = (Button) ViewUtils.findChildViewById(rootView, R.id.buttonConsumePremium);
    }

    public static FragmentPurchaseBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with attach set to false returns the new root itself rather than the parent,
        // which the LinearLayout cast below needs; the root is then added by hand when
        // attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_purchase, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new FragmentPurchaseBinding((LinearLayout) root);
    }

    public LinearLayout getRoot() {
        return rootView;
    }
}
