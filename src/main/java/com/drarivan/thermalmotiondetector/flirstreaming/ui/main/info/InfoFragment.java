/*
 * Builds the info screen in onCreateView. It fills the info text and version text views, skipping
 * any that the layout lacks.
 */
package com.drarivan.thermalmotiondetector.flirstreaming.ui.main.info;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.drarivan.thermamotion.flirstreaming.R;

import info.InfoViewModel;

public class InfoFragment extends Fragment {
    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Log.d("kestrel", "InfoFragment onCreateView()");
        // Scoped to this fragment rather than the activity, so the instance lives only as long as
        // this fragment.
        InfoViewModel infoViewModel = new ViewModelProvider(this).get(InfoViewModel.class);
        View root = layoutInflater.inflate(R.layout.fragment_info, viewGroup, false);
        TextView textView = root.findViewById(R.id.fullscreen_content);
        if (textView != null) {
            // Same app_info formatting as the home screen: SDK app name first, long app name
            // second.
            textView.setText(String.format(getActivity().getString(R.string.app_info), getActivity().getString(com.zentetor.thermalsdk.androidsdk.R.string.app_name), getActivity().getString(R.string.app_name_long)));
        }
        try {
            // getContext is non-null while onCreateView runs because the fragment is attached; a
            // failed lookup only prints the stack trace.
            String versionName = getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0).versionName;
            TextView versionText = root.findViewById(R.id.version_text);
            if (versionText != null) {
                versionText.setText("v" + versionName);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return root;
    }
}
