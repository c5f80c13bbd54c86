package app.motion;

import androidx.fragment.app.n_2;

/**
 * Callbacks for fragment attach, detach and completion.
 */
public interface FragmentCallback {

    void onFragmentAttached(n_2 frag);

    void onFragmentDetached(n_2 frag);

    void onFinished();
}
