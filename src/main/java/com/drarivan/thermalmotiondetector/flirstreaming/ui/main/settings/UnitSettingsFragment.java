/*
 * Loads the unit preference screen and attaches a TemperatureUnitListener to the temperature-unit
 * list, giving it this fragment and the default shared preferences. DetectorSettingsFragment reads
 * the same key to choose Celsius or Fahrenheit.
 */
package com.drarivan.thermalmotiondetector.flirstreaming.ui.main.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.preference.ListPreference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;

import com.drarivan.thermamotion.flirstreaming.R;

import settings.TemperatureUnitListener;

public class UnitSettingsFragment extends PreferenceFragmentCompat {

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        setPreferencesFromResource(R.xml.unit_preferences, rootKey);

        Context context = requireContext();
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);

        // Not null-checked, so this key must exist in unit_preferences.
        ListPreference unitListPreference = findPreference(getString(R.string.keyListPrefTemperatureUnits));
        unitListPreference.setOnPreferenceChangeListener(new TemperatureUnitListener(this, sharedPreferences));
    }
}
