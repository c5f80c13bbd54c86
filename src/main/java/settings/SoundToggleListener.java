package settings;

import androidx.preference.Preference;
import androidx.preference.SwitchPreferenceCompat;

import com.drarivan.thermamotion.flirstreaming.R;

/**
 * Swaps the motion sound switch's icon to match the new value; the change is always accepted.
 */
public final class SoundToggleListener implements Preference.OnPreferenceChangeListener {
    public final SwitchPreferenceCompat soundPref;

    public SoundToggleListener(SwitchPreferenceCompat soundPref) {
        this.soundPref = soundPref;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        if ((Boolean) newValue) {
            soundPref.setIcon(R.drawable.ic_lock_silent_mode_off);
        } else {
            soundPref.setIcon(R.drawable.ic_lock_silent_mode);
        }
        return true;
    }
}
