package policy;

import androidx.lifecycle.ViewModel;

/** View model of the privacy policy screen; it holds no state. */
public class PrivacyPolicyViewModel extends ViewModel {
}
