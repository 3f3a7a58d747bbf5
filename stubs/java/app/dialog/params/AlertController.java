package app.dialog.params;

import android.widget.Button;

/** Stand-in for the compat library's alert controller: the dialog's positive button once it is shown. */
public final class AlertController {
    public Button positiveButton;
}
