/*
 * Wires up an input dialog once it is on screen. It marks the window secure and attaches a text
 * watcher that re-runs an input-state updater on each edit. It runs that updater once for the text
 * already present, then sets the positive button's click handler to a submit listener. The submit
 * listener, not the default button behaviour, decides when the dialog closes.
 */
package app.catalog;

import android.content.DialogInterface;
import android.view.WindowManager;

import app.dialog.params.InputDialog;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import ru.lansavia.client.MainActivity;

public final class DialogShowListener implements DialogInterface.OnShowListener {
    public final MainActivity activity;
    public final InputDialog action;
    public final TextInputEditText inputField;
    public final TextInputLayout inputLayout;

    public DialogShowListener(MainActivity activity, InputDialog inputDialog, TextInputEditText textInputEditText, TextInputLayout textInputLayout) {
        this.activity = activity;
        this.action = inputDialog;
        this.inputField = textInputEditText;
        this.inputLayout = textInputLayout;
    }

    @Override // android.content.DialogInterface.OnShowListener
    public final void onShow(DialogInterface dialogInterface) {
        InputDialog inputDialog = this.action;
        if (inputDialog.getWindow() != null) {
            // FLAG_SECURE: keep the entered text out of screenshots
            inputDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
        TextInputEditText textInputEditText = this.inputField;
        InputStateUpdater stateUpdater = new InputStateUpdater(textInputEditText, inputDialog, this.inputLayout, 2);
        textInputEditText.addTextChangedListener(new TextWatcherAdapter(1, stateUpdater));
        // Run once now so the input state matches the field before the user types anything.
        stateUpdater.run();
        // The submit listener dismisses the dialog itself, and only when the entered text is
        // accepted.
        inputDialog.alert.positiveButton.setOnClickListener(new SubmitClickListener(this.activity, textInputEditText, inputDialog));
    }
}
