/*
 * Dialog button handler that cancels the dialog whose button was pressed, whichever button it is.
 */
package com.drarivan.thermalmotiondetector.flirstreaming.ui.main;

import android.content.DialogInterface;

public final class CancelClickListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.cancel();
    }
}
