/*
 * Dialog button handler that takes no action when its button is clicked.
 */
package com.drarivan.thermalmotiondetector.flirstreaming.ui.main;

import android.content.DialogInterface;

public final class NoOpClickListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
    }
}
