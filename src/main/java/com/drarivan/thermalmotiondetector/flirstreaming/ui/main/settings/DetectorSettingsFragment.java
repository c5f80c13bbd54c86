/*
 * Preference screen for the motion detector's thermal threshold and sound switch.
 * onCreatePreferences() reads the stored temperature unit into temperatureUnit and adds the unit
 * to the threshold title. It also picks the sound icon from the stored switch state.
 * thresholdValidator reads temperatureUnit to convert each entry to Celsius before checking it
 * against limits held in string resources, so it depends on onCreatePreferences() having run
 * first. The reset menu item wipes the default shared preferences and then rebuilds the screen.
 */
package com.drarivan.thermalmotiondetector.flirstreaming.ui.main.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.preference.EditTextPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;
import androidx.preference.SwitchPreferenceCompat;

import com.zentetor.thermalsdk.image.TemperatureUnit;
import com.zentetor.thermalsdk.image.ThermalValue;
import com.drarivan.thermamotion.flirstreaming.R;

import settings.SoundToggleListener;
import settings.SummaryListener;

public class DetectorSettingsFragment extends PreferenceFragmentCompat  {
    /**
     * The application context is stored so the reset handler can reach the default shared
     * preferences without keeping a reference to the activity.
     */
    public Context context;
    /**
     * Stays Celsius until onCreatePreferences() reads the stored unit, and it is the unit
     * thresholdValidator assumes for every entry.
     */
    public TemperatureUnit temperatureUnit = TemperatureUnit.CELSIUS;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context.getApplicationContext();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        setPreferencesFromResource(R.xml.detector_preferences, rootKey);

        Context context = requireContext();
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);

        // Not null-checked, so the key must exist in detector_preferences.
        EditTextPreference thresholdPref = findPreference(getString(R.string.keyEditTextPrefThermalThreshold));
        thresholdPref.setEnabled(true);
        thresholdPref.setOnPreferenceChangeListener(thresholdValidator);
        thresholdPref.setSummaryProvider(new SummaryListener());

        // Defaults to "c" when no unit is stored. Any other stored value, such as "F" or "x", is
        // treated as Fahrenheit.
        final String unitSetting = sharedPreferences.getString(getString(R.string.keyListPrefTemperatureUnits), "c");
        String unitLabel = unitSetting.equalsIgnoreCase("c") ? "c": "f";

        if (unitLabel.equalsIgnoreCase("c")) {
            temperatureUnit = TemperatureUnit.CELSIUS;
        } else {
            temperatureUnit = TemperatureUnit.FAHRENHEIT;
        }

        // title shows the selected temperature unit
        if (temperatureUnit == TemperatureUnit.FAHRENHEIT) {
            String sumLabel = getString(R.string.point_thermal_sensitivity) +" (°F)";
            // The title is only set when its text differs from the current title.
            if (!TextUtils.equals(sumLabel, thresholdPref.getTitle())) {
                thresholdPref.setTitle(sumLabel);
            }
        } else {
            String sumLabel = getString(R.string.point_thermal_sensitivity) +" (°C)";
            if (!TextUtils.equals(sumLabel, thresholdPref.getTitle())) {
                thresholdPref.setTitle(sumLabel);
            }
        }

        SwitchPreferenceCompat soundPref = findPreference(getString(R.string.keyMotionSoundOn));
        // The icon follows the stored switch value, which defaults to off and so shows the silent
        // icon.
        if (sharedPreferences.getBoolean(getString(R.string.keyMotionSoundOn), false)) {
            soundPref.setIcon(R.drawable.ic_lock_silent_mode_off);
        } else {
            soundPref.setIcon(R.drawable.ic_lock_silent_mode);
        }
        soundPref.setOnPreferenceChangeListener(new SoundToggleListener(soundPref));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_settings_common, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean eventHandled = false;
        // Only the reset item is handled; every other item returns false so other handlers can see
        // it.
        switch (item.getItemId()) {
            case R.id.menu_item_set_to_defaults: {
                eventHandled = true;
                SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                // Removes every key in the default shared preferences, including the unit and
                // sound keys. commit() writes synchronously, so the rebuild below reads the
                // emptied store.
                editor.clear();
                editor.commit();
                // Inflating the XML again replaces the preference screen and restores the title
                // and icon for the defaults, which are Celsius and sound off.
                onCreatePreferences(null, null);
            }
            break;
        }
        if (!eventHandled) {
            return false;
        }
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Rejects thresholds that are empty, not numeric or outside the allowed range.
     */
    public final Preference.OnPreferenceChangeListener thresholdValidator = new Preference.OnPreferenceChangeListener() {

        @Override
        public boolean onPreferenceChange(Preference preference, Object newValue) {

            // The cast relies on an EditTextPreference, which hands over its new text as a String.
            String value = (String) newValue;

            if (value == null || value.isEmpty()) {
                // Make a toast with the error message
                Toast.makeText(getContext(), "invalid value", Toast.LENGTH_SHORT).show();
                return false;
            }

            double temperatureValue;
            try {
                // For example, "1.5" parses, but "abc" throws and is rejected with a toast.
                temperatureValue = Double.parseDouble(value);
            } catch (NumberFormatException e) {
                e.printStackTrace();

                // Make a toast with the error message
                Toast.makeText(getContext(), "invalid value", Toast.LENGTH_SHORT).show();

                return false;
            }

            // The entry is a difference in the unit the screen currently shows, while the limits
            // are stored in Celsius. A Fahrenheit difference is scaled by 5/9, with no 32° offset.
            ThermalValue threshold = new ThermalValue(temperatureUnit == TemperatureUnit.FAHRENHEIT ? temperatureValue * 5 / 9 : temperatureValue, TemperatureUnit.CELSIUS);

            // validate
            double minTemperature = Double.parseDouble(getString(R.string.min_thermal_dif_to_trigger_unit_c));
            // Both limits are Celsius numbers stored in string resources, and parseDouble throws
            // if either resource is not numeric.
            double maxTemperature = Double.parseDouble(getString(R.string.max_thermal_dif_to_trigger_unit_c));

            ThermalValue minThermalDifToTrigger = new ThermalValue(minTemperature, TemperatureUnit.CELSIUS);
            ThermalValue maxThermalDifToTrigger = new ThermalValue(maxTemperature, TemperatureUnit.CELSIUS);

            // Both bounds are inclusive. For example, in Fahrenheit mode an entry of 9 becomes 9 ×
            // 5 / 9 = 5 °C, which passes when min ≤ 5 ≤ max.
            if (threshold.asCelsius().value >= minThermalDifToTrigger.asCelsius().value
                    && threshold.asCelsius().value <= maxThermalDifToTrigger.asCelsius().value) {
                // Returning true lets the preference store the entered string in the displayed
                // unit, not the converted Celsius value.
                return true;
            }
            if (temperatureUnit == TemperatureUnit.CELSIUS) {
                Toast.makeText(getContext(), "invalid value" + ", valid range is [ " + minThermalDifToTrigger + " - " + maxThermalDifToTrigger + "]", Toast.LENGTH_SHORT).show();
            } else {
                // The limits are shown in Fahrenheit by scaling them by 9/5 without the 32°
                // offset, the reverse of the input conversion. For example, a 2 °C limit is shown
                // as 3.6 °F.
                Toast.makeText(getContext(), "invalid value" + ", valid range is [ " + new ThermalValue(minTemperature * 9 / 5, TemperatureUnit.FAHRENHEIT) + " - " + new ThermalValue(maxTemperature * 9 / 5, TemperatureUnit.FAHRENHEIT) + "]", Toast.LENGTH_LONG).show();
            }
            return false;
        }
    };
}
