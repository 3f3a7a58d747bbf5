package app.dialog;

import android.content.Context;

import app.dialog.params.AlertParams;
import app.dialog.params.InputDialog;

/** Stand-in for the compat library's alert dialog builder: callers fill params, create() makes the dialog. */
public final class AlertDialogBuilder {
    public final Context context;
    public final Object params = new AlertParams();

    public AlertDialogBuilder(Context context) {
        this.context = context;
    }

    public final InputDialog create() {
        return new InputDialog(context, (AlertParams) params);
    }
}
