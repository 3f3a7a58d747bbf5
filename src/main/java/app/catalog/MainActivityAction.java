/*
 * Runs one action on a saved car for the main activity. Kind 0 opens the cars search for the car's
 * slug, kind 1 shares its link, and any other kind asks for confirmation before removing the car.
 */
package app.catalog;

import app.dialog.AlertDialogBuilder;
import app.dialog.params.AlertParams;

import ru.lansavia.client.MainActivity;

public final class MainActivityAction implements Runnable {
    public final int kind;
    public final MainActivity activity;
    public final SavedCar item;

    public MainActivityAction(MainActivity activity, SavedCar item, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.item = item;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        SavedCar item = this.item;
        MainActivity activity = this.activity;
        switch (kind) {
            case 0:
                int i = MainActivity.DEFAULT_INDEX;
                activity.getClass();
                activity.showCarsSearch(item.slug);
                break;
            case 1:
                int i2 = MainActivity.DEFAULT_INDEX;
                activity.getClass();
                activity.shareCarLink(item.slug);
                break;
            default:
                int i3 = MainActivity.DEFAULT_INDEX;
                AlertDialogBuilder builder = new AlertDialogBuilder(activity);
                AlertParams params = (AlertParams) builder.params;
                // The positive button hands this car to ListActionListener in mode 0. The negative
                // button is given no listener here, so it only closes the dialog and the car
                // stays.
                params.message = "Убрать машину и её заметки?";
                params.negativeText = "Оставить";
                ListActionListener listener = new ListActionListener(activity, item, 0);
                params.positiveText = "Убрать";
                params.positiveListener = listener;
                builder.create().show();
                break;
        }
    }
}
