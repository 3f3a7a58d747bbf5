package app.catalog;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.DialogInterface;

import com.google.android.material.textfield.TextInputEditText;

import java.util.ArrayList;

import app.dialog.AlertDialogBuilder;
import app.dialog.params.AlertParams;
import ru.lansavia.client.MainActivity;

/**
 * Kind 3 (saved cars) lets the user pick two saved cars by title, one after the other, and shows
 * them side by side. Kind 4 (login field) pastes the clipboard's text into the field.
 */
public final class CompareOrPasteAction implements Runnable, DialogInterface.OnClickListener {
    public final MainActivity activity;
    public final Object target;
    public final int kind;
    private ArrayList<SavedCar> choices;
    private SavedCar first;

    public CompareOrPasteAction(MainActivity activity, Object target, int kind) {
        this.activity = activity;
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void run() {
        if (kind == 3) {
            first = null;
            pick("Первая машина", new ArrayList<>((ArrayList<SavedCar>) target));
            return;
        }
        ClipboardManager clipboard = activity.getSystemService(ClipboardManager.class);
        ClipData clip = clipboard == null ? null : clipboard.getPrimaryClip();
        if (clip != null && clip.getItemCount() > 0) {
            TextInputEditText input = (TextInputEditText) target;
            input.setText(clip.getItemAt(0).coerceToText(activity));
            input.setSelection(input.length());
        }
    }

    private void pick(String title, ArrayList<SavedCar> cars) {
        choices = cars;
        AlertDialogBuilder builder = new AlertDialogBuilder(activity);
        AlertParams params = (AlertParams) builder.params;
        params.title = title;
        params.items = (String[]) cars.stream().map(new VehicleTitleFunction()).toArray(new StringArrayFactory());
        params.itemsListener = this;
        params.negativeText = "Закрыть";
        builder.create().show();
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        SavedCar chosen = choices.get(which);
        if (first == null) {
            first = chosen;
            ArrayList<SavedCar> rest = new ArrayList<>(choices);
            rest.remove(chosen);
            pick("Вторая машина", rest);
        } else {
            new CompareResultsRenderer(activity).accept(first, chosen);
        }
    }
}
