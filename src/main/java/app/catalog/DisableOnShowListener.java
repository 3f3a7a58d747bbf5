/*
 * Disables an input dialog's positive button when the dialog is shown, so the dialog opens with
 * that button unusable.
 */
package app.catalog;

import android.content.DialogInterface;

import app.dialog.params.InputDialog;

public final class DisableOnShowListener implements DialogInterface.OnShowListener {
    public final InputDialog dialog;

    public DisableOnShowListener(InputDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        this.dialog.alert.positiveButton.setEnabled(false);
    }
}
