/*
 * Shows the home screen. It inflates the home layout, checks that the required views exist, builds
 * a HomeBinding and wires up two activity-scoped view models. Premium state from
 * CameraStateViewModel shows or hides the premium symbol row. A button click sets
 * HomeViewModel.openCameraWindow to TRUE for whatever observes it in the activity. onAttach must
 * run before onViewCreated, because onViewCreated reads the stored activity to show the app
 * version.
 */
package com.drarivan.thermalmotiondetector.flirstreaming.ui.main.home;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;

import com.drarivan.thermamotion.flirstreaming.R;

import binding.HomeBinding;
import home.HomeViewModel;
import app.camera.CameraStateViewModel;
import util.ViewUtils;

public class HomeFragment extends Fragment {
    /**
     * Set in onAttach only when the context is an Activity; onViewCreated dereferences it without
     * a null check.
     */
    public Activity activity;
    /**
     * Assigned in onCreateView, which either sets it or throws, so it is non-null by the time
     * onViewCreated runs.
     */
    public HomeBinding binding;
    public CameraStateViewModel premiumViewModel;
    public HomeViewModel viewModel;

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            this.activity = (Activity) context;
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Log.d("kestrel", "HomeFragment onCreateView()");
        View root = layoutInflater.inflate(R.layout.fragment_home, viewGroup, false);
        // missingId tracks the view being checked, so the exception names the first one missing.
        int missingId = R.id.buttonFLIRCameraWindow;
        Button button = (Button) ViewUtils.findChildViewById(root, R.id.buttonFLIRCameraWindow);
        if (button != null) {
            missingId = R.id.fullscreen_content2;
            if (ViewUtils.findChildViewById(root, R.id.fullscreen_content2) != null) {
                missingId = R.id.imageViewPremiumSymbol;
                if (ViewUtils.findChildViewById(root, R.id.imageViewPremiumSymbol) != null) {
                    missingId = R.id.premiumSymbols;
                    LinearLayout linearLayout = (LinearLayout) ViewUtils.findChildViewById(root, R.id.premiumSymbols);
                    if (linearLayout != null) {
                        missingId = R.id.textView1;
                        if (ViewUtils.findChildViewById(root, R.id.textView1) != null) {
                            missingId = R.id.textViewWinner;
                            if (ViewUtils.findChildViewById(root, R.id.textViewWinner) != null) {
                                // The root itself is cast to LinearLayout, so the layout's
                                // top-level element must be one, or a ClassCastException results.
                                this.binding = new HomeBinding((LinearLayout) root, button, linearLayout);
                                // Scoped to the activity, so the same HomeViewModel instance is
                                // shared with the activity and any other fragment that asks for it
                                // there.
                                this.viewModel = new ViewModelProvider(requireActivity()).get(HomeViewModel.class);
                                // This view is optional, unlike the checked ones; if it is absent
                                // the info text is simply skipped.
                                TextView textView = root.findViewById(R.id.fullscreen_content);
                                if (textView != null) {
                                    // Fills the app_info format string with the SDK's app name as
                                    // the first argument and the long app name as the second.
                                    textView.setText(String.format(getActivity().getString(R.string.app_info), getActivity().getString(com.zentetor.thermalsdk.androidsdk.R.string.app_name), getActivity().getString(R.string.app_name_long)));
                                }
                                this.premiumViewModel = ViewModelProviders.of(requireActivity()).get(CameraStateViewModel.class);
                                // Observing with the view lifecycle owner removes this observer
                                // when the view is destroyed, so a recreated view does not pile up
                                // observers.
                                premiumViewModel.premium.observe(getViewLifecycleOwner(), new Observer() {
                                    @Override
                                    public final void onChanged(Object obj) {
                                        // Premium symbols are shown only while the state holds TRUE
                                        Object value = HomeFragment.this.premiumViewModel.premium.getValue();
                                        if (Boolean.TRUE.equals(value)) {
                                            HomeFragment.this.binding.premiumSymbols.setVisibility(View.VISIBLE);
                                        } else {
                                            // GONE, so the row takes no space.
                                            HomeFragment.this.binding.premiumSymbols.setVisibility(View.GONE);
                                        }
                                    }
                                });
                                return root;
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a required view is missing. For example, if textView1 is absent,
        // missingId was last set to textView1 and the message gives its full resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(missingId)));
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        Log.d("kestrel", "HomeFragment onDestroy()");
    }

    @Override
    public final void onPause() {
        super.onPause();
        Log.d("kestrel", "HomeFragment onPause()");
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        try {
            // Flag 0 requests basic package info, which includes versionName; the label shows that
            // name prefixed with v.
            String versionName = this.activity.getPackageManager().getPackageInfo(this.activity.getPackageName(), 0).versionName;
            TextView textView = view.findViewById(R.id.fullscreen_content2);
            if (textView != null) {
                textView.setText("v" + versionName);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        this.binding.buttonFLIRCameraWindow.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view2) {
                // setValue must run on the main thread, and that holds here because view click
                // callbacks arrive on it.
                HomeFragment.this.viewModel.openCameraWindow.setValue(Boolean.TRUE);
            }
        });
    }
}
