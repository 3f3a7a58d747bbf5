/*
 * Drives the used/new toggle on the car catalog screen. When a button becomes checked, it sets the
 * used-only filter from that button's id, hides the keyboard, rebuilds the list and scrolls back
 * to the top.
 */
package app.catalog;

import ru.lansavia.client.R;
import widget.OnCheckedListener;

public final class CheckedChangeListener implements OnCheckedListener {
    public final CarCatalogScreen screen;

    public CheckedChangeListener(CarCatalogScreen owner) {
        this.screen = owner;
    }

    @Override // widget.OnCheckedListener
    public final void onChecked(int id, boolean checked) {
        // Only the newly checked button acts, and uncheck events do nothing.
        if (checked) {
            this.screen.usedOnly = id == R.id.kind_used;
            this.screen.hideKeyboard();
            this.screen.updateList();
            this.screen.listView.setSelection(0);
        }
    }
}
