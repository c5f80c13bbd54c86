package settings;

import androidx.lifecycle.ViewModel;

/** View model of the device settings screen; it holds no state. */
public class DeviceSettingsViewModel extends ViewModel {
}
