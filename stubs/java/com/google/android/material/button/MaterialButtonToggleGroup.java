// Stand-in for Material's MaterialButtonToggleGroup: a row of MaterialButtons in which a tap or
// markChecked checks a button and tells the checked listeners of each change.
package com.google.android.material.button;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.LinkedHashSet;

import widget.OnCheckedListener;

/**
 * Unlike Material's group, which squares the inner corners of adjacent buttons and overlaps their
 * strokes, this stub leaves each child's background as it is.
 */
public class MaterialButtonToggleGroup extends LinearLayout {
    public final LinkedHashSet<OnCheckedListener> checkedListeners = new LinkedHashSet<>();
    private boolean singleSelection;
    private boolean selectionRequired;

    public MaterialButtonToggleGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setSingleSelection(boolean singleSelection) {
        this.singleSelection = singleSelection;
    }

    public void setSelectionRequired(boolean selectionRequired) {
        this.selectionRequired = selectionRequired;
    }

    public void markChecked(int id, boolean checked) {
        View view = findViewById(id);
        if (!(view instanceof MaterialButton) || view.getParent() != this) {
            return;
        }
        MaterialButton button = (MaterialButton) view;
        if (!checked) {
            if (button.isChecked() && !(selectionRequired && checkedCount() == 1)) {
                setButtonChecked(button, false);
            }
            return;
        }
        if (singleSelection) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child != button && child instanceof MaterialButton && ((MaterialButton) child).isChecked()) {
                    setButtonChecked((MaterialButton) child, false);
                }
            }
        }
        if (!button.isChecked()) {
            setButtonChecked(button, true);
        }
    }

    void onButtonClicked(MaterialButton button) {
        markChecked(button.getId(), !button.isChecked());
    }

    private int checkedCount() {
        int count = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof MaterialButton && ((MaterialButton) child).isChecked()) {
                count++;
            }
        }
        return count;
    }

    private void setButtonChecked(MaterialButton button, boolean checked) {
        button.setChecked(checked);
        for (OnCheckedListener listener : new LinkedHashSet<>(checkedListeners)) {
            listener.onChecked(button.getId(), checked);
        }
    }
}
