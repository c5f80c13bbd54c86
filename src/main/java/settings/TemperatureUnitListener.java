package settings;

import android.content.SharedPreferences;

import androidx.fragment.app.Fragment;
import androidx.preference.Preference;

import com.drarivan.thermamotion.flirstreaming.R;

/**
 * Writes the chosen unit ("C" or "F") to the shared preferences at once, so the detector screen
 * and ThermalSettings read it; the change is always accepted.
 */
public final class TemperatureUnitListener implements Preference.OnPreferenceChangeListener {
    public final Fragment fragment;
    public final SharedPreferences sharedPreferences;

    public TemperatureUnitListener(Fragment fragment, SharedPreferences sharedPreferences) {
        this.fragment = fragment;
        this.sharedPreferences = sharedPreferences;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        sharedPreferences.edit().putString(fragment.getString(R.string.keyListPrefTemperatureUnits), (String) newValue).apply();
        return true;
    }
}
