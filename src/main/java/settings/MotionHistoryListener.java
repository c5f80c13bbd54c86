package settings;

import android.content.Context;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.drarivan.thermalmotiondetector.flirstreaming.ui.main.settings.DeviceSettingsFragment;
import com.drarivan.thermamotion.flirstreaming.R;

/**
 * Keeps the motion history flag: in the shared MotionSettings, in "MyPreferences" (where
 * MotionSettings reads it) and in the check box's icon.
 */
public final class MotionHistoryListener implements CompoundButton.OnCheckedChangeListener {
    public final CheckBox checkBox;

    public MotionHistoryListener(CheckBox checkBox) {
        this.checkBox = checkBox;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        DeviceSettingsFragment.deviceSettings.motionHistoryOn = isChecked;
        checkBox.getContext().getSharedPreferences("MyPreferences", Context.MODE_PRIVATE).edit()
                .putBoolean("keyMotionHistoryOn", isChecked).apply();
        checkBox.setCompoundDrawablesWithIntrinsicBounds(isChecked ? R.drawable.history_on : R.drawable.history_off, 0, 0, 0);
    }
}
