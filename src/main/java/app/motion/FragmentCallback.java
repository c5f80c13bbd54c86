/*
 * Callbacks for a fragment being attached or detached, and for finishing.
 */
package app.motion;

import androidx.fragment.app.Fragment;

public interface FragmentCallback {

    void onFragmentAttached(Fragment frag);

    void onFragmentDetached(Fragment frag);

    void onFinished();
}
