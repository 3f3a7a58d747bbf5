/*
 * Hides the soft keyboard on any editor action from the catalog's text field. Returning true tells
 * the TextView that the action was handled.
 */
package app.catalog;

import android.view.KeyEvent;
import android.widget.TextView;

public final class EditorActionListener implements TextView.OnEditorActionListener {
    public final CarCatalogScreen screen;

    public EditorActionListener(CarCatalogScreen owner) {
        this.screen = owner;
    }

    @Override // android.widget.TextView.OnEditorActionListener
    public final boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        this.screen.hideKeyboard();
        return true;
    }
}
