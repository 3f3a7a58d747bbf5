package app.catalog;

import android.text.Editable;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import app.dialog.params.InputDialog;
import ru.lansavia.client.MainActivity;

/**
 * Kind 1 (activity, saved car, notes field) stores the notes in the car and the store on every
 * edit. Kind 2 (login field, dialog, field layout) lets the positive button act only on a valid
 * login link, and says so under a non-empty field that holds none.
 */
public final class InputStateUpdater implements Runnable {
    public final Object first;
    public final Object second;
    public final Object third;
    public final int kind;

    public InputStateUpdater(Object first, Object second, Object third, int kind) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 1: {
                MainActivity activity = (MainActivity) first;
                Editable text = ((TextInputEditText) third).getText();
                ((SavedCar) second).notes = text == null ? "" : text.toString();
                activity.savedCarsStore.save();
                return;
            }
            default: {
                Editable text = ((TextInputEditText) first).getText();
                String value = text == null ? "" : text.toString();
                boolean valid = UrlUtils.getLkPath(value) != null;
                ((InputDialog) second).alert.positiveButton.setEnabled(valid);
                ((TextInputLayout) third).setError(valid || value.trim().isEmpty() ? null
                        : UrlUtils.addNonBreakingSpaces("Это не ссылка для входа. Скопируйте ссылку из сообщения бота целиком."));
                return;
            }
        }
    }
}
