package settings;

import androidx.lifecycle.ViewModel;

/** View model of the device settings screen; it holds nothing yet. */
public class DeviceSettingsViewModel extends ViewModel {
}
