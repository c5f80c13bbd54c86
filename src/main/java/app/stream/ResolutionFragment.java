package app.stream;

import android.os.Bundle;

import androidx.preference.PreferenceFragmentCompat;

import com.zentetor.thermalsdk.live.Identity;
import com.drarivan.thermamotion.flirstreaming.R;

/** Detector resolution screen: stores the chosen block size as integer text under keyListPrefResolution. */
public final class ResolutionFragment extends PreferenceFragmentCompat {
    public Identity identity;

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        setPreferencesFromResource(R.xml.resolution_preferences, rootKey);
    }
}
