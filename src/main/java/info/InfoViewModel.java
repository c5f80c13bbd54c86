package info;

import androidx.lifecycle.ViewModel;

/** View model of the info screen; it holds no state. */
public class InfoViewModel extends ViewModel {
}
