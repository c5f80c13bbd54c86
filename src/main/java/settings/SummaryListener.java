package settings;

import androidx.preference.EditTextPreference;
import androidx.preference.Preference;

/**
 * Shows the stored threshold as the preference summary.
 */
public final class SummaryListener implements Preference.SummaryProvider<EditTextPreference> {
    @Override
    public final CharSequence provideSummary(EditTextPreference preference) {
        return preference.getText();
    }
}
