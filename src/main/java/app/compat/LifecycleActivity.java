/*
 * Activity base that keeps its own lifecycle registry and feeds it through a ReportFragment
 * injected in onCreate. Before the framework saves state, the registry is marked CREATED. Key
 * events and key shortcuts are first offered to the decor view's pre-hierarchy listeners. Key
 * events then go through KeyEventDispatcher, which can call back into superDispatchKeyEvent for
 * the framework's default dispatch.
 */
package app.compat;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.core.view.KeyEventDispatcher;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ReportFragment;

/**
 * Base class for activities that enables composition of higher level components.
 */
public class LifecycleActivity extends Activity implements LifecycleOwner, KeyEventDispatcher.Component {

    public final LifecycleRegistry mLifecycleRegistry = new LifecycleRegistry(this);

    // Returns the lifecycle of this activity
    @Override
    public LifecycleRegistry getLifecycle() {
        return mLifecycleRegistry;
    }

    @SuppressLint("RestrictedApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The injected fragment forwards this activity's lifecycle callbacks to the registry
        // returned by getLifecycle.
        ReportFragment.injectIfNeededIn(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Observers drop to CREATED before state is saved, so they stop acting as if the activity
        // were started.
        mLifecycleRegistry.markState(Lifecycle.State.CREATED);
        super.onSaveInstanceState(outState);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        final View decor = getWindow().getDecorView();
        if (decor != null && KeyEventDispatcher.dispatchBeforeHierarchy(decor, event)) {
            return true;
        }
        return KeyEventDispatcher.dispatchKeyEvent(this, decor, this, event);
    }

    @Override
    public final boolean superDispatchKeyEvent(KeyEvent event) {
        // Reaches Activity's own dispatch directly, so KeyEventDispatcher's callback doesn't
        // re-enter the override above.
        return super.dispatchKeyEvent(event);
    }

    /**
     * Offers key shortcuts to the views first, then falls back to the default handling.
     */
    @Override
    public final boolean dispatchKeyShortcutEvent(KeyEvent event) {
        final View decor = getWindow().getDecorView();
        if (decor != null && KeyEventDispatcher.dispatchBeforeHierarchy(decor, event)) {
            return true;
        }
        return super.dispatchKeyShortcutEvent(event);
    }

}
