package app.dialog.params;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * Stand-in for the compat library's alert dialog, built on the platform's: title, message or
 * view, a list of items (single choice keeps the dialog open and marks the checked item; a plain
 * list closes after the tap), and the negative and positive buttons. alert holds the positive
 * button once the dialog is created.
 */
public final class InputDialog extends AlertDialog {
    public final AlertController alert = new AlertController();

    public InputDialog(Context context, AlertParams params) {
        super(context);
        setTitle(params.title);
        if (params.message != null) {
            setMessage(params.message);
        }
        if (params.items != null) {
            ListView list = new ListView(context);
            list.setAdapter(new ArrayAdapter<>(context, params.singleChoice
                    ? android.R.layout.simple_list_item_single_choice : android.R.layout.simple_list_item_1, params.items));
            if (params.singleChoice) {
                list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
                list.setItemChecked(params.checkedItem, true);
            }
            list.setOnItemClickListener((parent, view, position, id) -> {
                params.itemsListener.onClick(this, position);
                if (!params.singleChoice) {
                    dismiss();
                }
            });
            setView(list);
        } else if (params.view != null) {
            setView(params.view);
        }
        if (params.negativeText != null) {
            setButton(BUTTON_NEGATIVE, params.negativeText, (OnClickListener) null);
        }
        if (params.positiveText != null) {
            setButton(BUTTON_POSITIVE, params.positiveText, params.positiveListener);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        alert.positiveButton = getButton(BUTTON_POSITIVE);
    }
}
