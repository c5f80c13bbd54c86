/*
 * Receives Boolean change callbacks and takes no action on any of them.
 */
package com.drarivan.thermalmotiondetector.flirstreaming.ui.main;

import androidx.lifecycle.Observer;

public final class BooleanObserver implements Observer<Boolean> {
    @Override
    public final void onChanged(Boolean bool) {
    }
}
