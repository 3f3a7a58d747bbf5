/*
 * Empties the input field whenever its dialog is dismissed, so typed text does not stay in the
 * field after the dialog closes.
 */
package app.catalog;

import android.content.DialogInterface;

import com.google.android.material.textfield.TextInputEditText;

public final class DismissClearListener implements DialogInterface.OnDismissListener {
    public final TextInputEditText inputField;

    public DismissClearListener(TextInputEditText textInputEditText) {
        this.inputField = textInputEditText;
    }

    @Override // android.content.DialogInterface.OnDismissListener
    public final void onDismiss(DialogInterface dialogInterface) {
        this.inputField.setText("");
    }
}
