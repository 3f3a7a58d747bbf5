/*
 * One click listener serves four kinds of target, chosen by the action code. Code 0 sends a back
 * press through the activity's back dispatcher, 1 clears a text field, 2 passes the click to an
 * icon delegate, and any other code toggles password masking. The target is cast to the type its
 * action expects, so a code paired with the wrong target fails with ClassCastException on click.
 */
package app.catalog;

import android.text.Editable;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.textfield.ClearTextDelegate;
import app.textfield.IconDelegate;
import app.textfield.PasswordToggleDelegate;

import ru.lansavia.client.MainActivity;

public final class ClickHandler implements View.OnClickListener {
    public final int action;
    public final Object target;

    public ClickHandler(int action, Object target) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        int action = this.action;
        Object target = this.target;
        switch (action) {
            case 0:
                androidx.activity.ComponentActivity activity = (MainActivity) target;
                int i = MainActivity.DEFAULT_INDEX;
                activity.getBackDispatcher().onBackPressed();
                return;
            case 1:
                ClearTextDelegate dialog = (ClearTextDelegate) target;
                EditText editText = dialog.editText;
                if (editText != null) {
                    Editable editable = editText.getText();
                    // Focus moves to the field only if the clicked view held it, so a click never
                    // pulls focus into the field otherwise.
                    if (view.hasFocus()) {
                        dialog.editText.requestFocus();
                    }
                    if (editable != null) {
                        editable.clear();
                    }
                    // Called after clearing, so the icon state reflects the now-empty text.
                    dialog.refreshIconState();
                    return;
                }
                return;
            case 2:
                ((IconDelegate) target).onIconClick();
                return;
            default:
                PasswordToggleDelegate toggle = (PasswordToggleDelegate) target;
                TextView textView = toggle.editText;
                if (textView != null) {
                    // The caret position is saved before the transformation changes and restored
                    // after, so it stays where the user left it. A value of -1, meaning no
                    // selection, is not restored.
                    int selection = textView.getSelectionEnd();
                    TextView current = toggle.editText;
                    // If the field currently shows masked text, the mask is removed. Otherwise,
                    // including when the field has no transformation, the mask is applied.
                    if (current == null || !(current.getTransformationMethod() instanceof PasswordTransformationMethod)) {
                        toggle.editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    } else {
                        toggle.editText.setTransformationMethod(null);
                    }
                    if (selection >= 0) {
                        toggle.editText.setSelection(selection);
                    }
                    toggle.refreshIconState();
                    return;
                }
                return;
        }
    }
}
