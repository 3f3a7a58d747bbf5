// Stand-in for Material's clear-text end icon delegate: ClickHandler kind 1 clears its editText
// and then asks it to refresh the icon of its TextInputLayout.
package app.textfield;

import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;

public final class ClearTextDelegate {
    public final TextInputLayout layout;
    public EditText editText;

    public ClearTextDelegate(TextInputLayout layout) {
        this.layout = layout;
    }

    public void refreshIconState() {
        layout.refreshEndIcon();
    }
}
