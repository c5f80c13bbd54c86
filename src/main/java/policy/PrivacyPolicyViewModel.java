package policy;

import androidx.lifecycle.ViewModel;

/** View model of the privacy policy screen; it holds nothing yet. */
public class PrivacyPolicyViewModel extends ViewModel {
}
