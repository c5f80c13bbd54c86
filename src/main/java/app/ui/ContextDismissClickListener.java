/*
 * Click listener that calls Dialogs.confirm with the stored context and then dismisses the stored
 * dialog, in that order, on every click.
 */
package app.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

public final class ContextDismissClickListener implements View.OnClickListener {
    public final Context context;
    public final Dialog dialog;

    public ContextDismissClickListener(Context context, Dialog dialog) {
        this.context = context;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        Dialogs.confirm(context);
        dialog.dismiss();
    }
}
