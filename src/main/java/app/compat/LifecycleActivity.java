package app.compat;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.lifecycle.g_2;
import androidx.lifecycle.l_2;
import androidx.lifecycle.m_2;
import androidx.lifecycle.u_2;

/**
 * Base class for activities that enables composition of higher level components.
 */
public class LifecycleActivity extends Activity implements l_2, i0.e_2.a_2 {

    /**
     * Created at field initialization, so it exists before onCreate runs.
     */
    public final m_2 mLifecycleRegistry = new m_2(this);

    // Returns the lifecycle of this activity
    @Override
    public m_2 q() {
        return mLifecycleRegistry;
    }

    @SuppressLint("RestrictedApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The superclass onCreate must run first, as Android requires.
        super.onCreate(savedInstanceState);
        u_2.c(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        mLifecycleRegistry.d("markState");
        mLifecycleRegistry.g(g_2.c_2.CREATED);
        super.onSaveInstanceState(outState);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        final View decor = getWindow().getDecorView();
        // The decor view gets the key first; if it consumes it, nothing else runs.
        if (decor != null && i0.e_2.a(decor, event)) {
            return true;
        }
        // This activity is passed as the callback.
        return i0.e_2.b(this, decor, this, event);
    }

    @Override
    public final boolean e(KeyEvent event) {
        return super.dispatchKeyEvent(event);
    }

    /**
     * Offers key shortcuts to the views first, then falls back to the default handling.
     */
    @Override
    public final boolean dispatchKeyShortcutEvent(KeyEvent event) {
        final View decor = getWindow().getDecorView();
        if (decor != null && i0.e_2.a(decor, event)) {
            return true;
        }
        // Unlike dispatchKeyEvent, unconsumed shortcuts go straight to the default handling.
        return super.dispatchKeyShortcutEvent(event);
    }

}
