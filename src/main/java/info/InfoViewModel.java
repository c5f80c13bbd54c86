package info;

import androidx.lifecycle.ViewModel;

/** View model of the info screen; it holds nothing yet. */
public class InfoViewModel extends ViewModel {
}
