/*
 * Handles the input dialog's submit button. It turns the field text into a path through getLkPath.
 * Only if that succeeds does it clear the field, dismiss the dialog and open the path through the
 * activity.
 */
package app.catalog;

import android.view.View;

import app.dialog.params.InputDialog;

import com.google.android.material.textfield.TextInputEditText;

import ru.lansavia.client.MainActivity;

public final class SubmitClickListener implements View.OnClickListener {
    public final MainActivity activity;
    public final TextInputEditText inputField;
    public final InputDialog action;

    public SubmitClickListener(MainActivity activity, TextInputEditText textInputEditText, InputDialog inputDialog) {
        this.activity = activity;
        this.inputField = textInputEditText;
        this.action = inputDialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        MainActivity activity = this.activity;
        TextInputEditText textInputEditText = this.inputField;
        // A null text becomes an empty string. When getLkPath returns null, the click does
        // nothing and the dialog stays open.
        String value = UrlUtils.getLkPath(textInputEditText.getText() == null ? "" : textInputEditText.getText().toString());
        if (value == null) {
            return;
        }
        // The field is cleared before dismissing, so the next showing starts empty.
        textInputEditText.setText("");
        this.action.dismiss();
        // The path is opened only after the dialog has been dismissed.
        activity.openOrderLink(value);
    }
}
