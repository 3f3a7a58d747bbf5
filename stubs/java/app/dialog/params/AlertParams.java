package app.dialog.params;

import android.content.DialogInterface;
import android.view.View;

/** Stand-in for the compat library's alert parameters. */
public final class AlertParams {
    public CharSequence title;
    public CharSequence message;
    public View view;
    public CharSequence negativeText;
    public CharSequence positiveText;
    public DialogInterface.OnClickListener positiveListener;
    public CharSequence[] items;
    public DialogInterface.OnClickListener itemsListener;
    public int checkedItem = -1;
    public boolean singleChoice;
}
