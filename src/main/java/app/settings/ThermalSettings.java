/*
 * Reads the thermal detection preferences (temperature unit, resolution, trigger threshold, motion
 * sound and saving pictures on motion) from the default shared preferences once, at construction.
 * Keys and defaults come from string resources. setTemperatureUnit changes the unit and stores it
 * in the same "C"/"F" form the constructor parses.
 */
package app.settings;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import com.zentetor.thermalsdk.image.TemperatureUnit;
import com.drarivan.thermamotion.flirstreaming.R;

public final class ThermalSettings {
    public TemperatureUnit temperatureUnit = TemperatureUnit.CELSIUS;
    public int resolution = 32;
    public double thermalThreshold = 3.0;
    public boolean motionSoundOn = true;
    public boolean savePicturesOnMotion = false;

    public final Context context;

    public ThermalSettings(Activity activity) {
        this.context = activity.getApplicationContext();

        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this.context);
        // After upper-casing, only an exact "C" maps to Celsius, so "c" gives CELSIUS and "F" or
        // any other text gives FAHRENHEIT.
        this.temperatureUnit = (sharedPrefs.getString(this.context.getString(R.string.keyListPrefTemperatureUnits), "C").toUpperCase().matches("C")) ?
                TemperatureUnit.CELSIUS : TemperatureUnit.FAHRENHEIT;
        // The stored string must be a plain integer, or parseInt throws NumberFormatException and
        // construction fails.
        this.resolution = Integer.parseInt(sharedPrefs.getString(this.context.getString(R.string.keyListPrefResolution),
                this.context.getString(R.string.default_resolution)));

        String thermalThresholdString = sharedPrefs.getString(context.getString(R.string.keyEditTextPrefThermalThreshold),
                this.context.getResources().getString(R.string.default_thermal_dif_to_trigger_unit_c));
        // Only the fallback changes with the unit. A threshold that is already stored is read
        // as-is, whichever unit is set.
        if (temperatureUnit == TemperatureUnit.FAHRENHEIT){
            thermalThresholdString = sharedPrefs.getString(context.getString(R.string.keyEditTextPrefThermalThreshold),
                    this.context.getResources().getString(R.string.default_thermal_dif_to_trigger_unit_f));
        }
        // A decimal comma is accepted, so "2,5" becomes 2.5. Any other non-numeric text throws
        // NumberFormatException.
        this.thermalThreshold = Double.parseDouble(thermalThresholdString.replace(",", "."));
        // The default false here overrides the field's initial true whenever no value is stored.
        this.motionSoundOn = sharedPrefs.getBoolean(this.context.getString(R.string.keyMotionSoundOn), false);
        this.savePicturesOnMotion = sharedPrefs.getBoolean(this.context.getString(R.string.keySavePicturesOnMotion), false);
    }

    /**
     * Only the unit field and its stored string change here; thermalThreshold keeps its current
     * value.
     */
    public final void setTemperatureUnit(TemperatureUnit temperatureUnit) {
        this.temperatureUnit = temperatureUnit;

        SharedPreferences.Editor prefsEditor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        prefsEditor.putString(
                this.context.getString(R.string.keyListPrefTemperatureUnits),
                (temperatureUnit == TemperatureUnit.CELSIUS) ? "C":"F");
        prefsEditor.apply();
    }
}
