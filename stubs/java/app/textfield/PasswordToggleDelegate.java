// Stand-in for the text field library's password toggle: the field it masks, and an icon that
// shows whether the text is visible.
package app.textfield;

import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;

public final class PasswordToggleDelegate {
    public EditText editText;
    public final View icon;

    public PasswordToggleDelegate(EditText editText, View icon) {
        this.editText = editText;
        this.icon = icon;
    }

    /** Marks the icon selected while the text is shown unmasked. */
    public void refreshIconState() {
        icon.setSelected(editText != null
                && !(editText.getTransformationMethod() instanceof PasswordTransformationMethod));
    }
}
