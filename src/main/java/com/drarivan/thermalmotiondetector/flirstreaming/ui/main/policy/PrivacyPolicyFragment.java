/*
 * Shows the privacy policy as HTML with working links. onViewCreated styles and fills views from
 * the layout inflated in onCreateView.
 */
package com.drarivan.thermalmotiondetector.flirstreaming.ui.main.policy;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.drarivan.thermamotion.flirstreaming.R;

import policy.PrivacyPolicyViewModel;

public class PrivacyPolicyFragment extends Fragment {
    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.fragment_privacy_policy, viewGroup, false);
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Fetches or creates the fragment-scoped PrivacyPolicyViewModel; later starts get back the
        // same instance.
        new ViewModelProvider(this).get(PrivacyPolicyViewModel.class);
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        // getView returns the view just created, and neither lookup is null-checked, so the layout
        // must contain both IDs.
        getView().findViewById(R.id.LinearLayout2).setAlpha(0.8f);
        TextView textView = getView().findViewById(R.id.policy_content);
        // The SDK app name fills the policy string's format argument before the HTML is parsed
        // into styled text.
        textView.setText(Html.fromHtml(getResources().getString(R.string.privacy_policy_body, getString(com.zentetor.thermalsdk.androidsdk.R.string.app_name))));
        // Without LinkMovementMethod, links in the parsed text would show but not respond to taps.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
