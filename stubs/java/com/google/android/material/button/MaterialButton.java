// Stand-in for Material's MaterialButton: a platform Button with a start icon that can be checked
// (filled with the primary colour while checked) inside a MaterialButtonToggleGroup.
package com.google.android.material.button;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.Checkable;

import colors.ThemeColors;

import ru.lansavia.client.R;

public class MaterialButton extends Button implements Checkable {
    private static final int[] CHECKED_STATE = {android.R.attr.state_checked};
    private boolean checked;
    private Drawable uncheckedBackground;
    private ColorStateList uncheckedTextColors;

    public MaterialButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MaterialButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Material draws the icon at its own size unless iconSize is set; this stub scales it to 1.3
     * times the text size, so 14px text gives an 18px icon and 9px padding.
     */
    public void setIconResource(int resId) {
        Drawable icon = getContext().getDrawable(resId).mutate();
        int size = Math.round(getTextSize() * 1.3f);
        icon.setBounds(0, 0, size, size);
        icon.setTintList(getTextColors());
        setCompoundDrawablesRelative(icon, null, null, null);
        setCompoundDrawablePadding(size / 2);
    }

    @Override
    public boolean performClick() {
        if (getParent() instanceof MaterialButtonToggleGroup) {
            ((MaterialButtonToggleGroup) getParent()).onButtonClicked(this);
        }
        return super.performClick();
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }

    @Override
    public void setChecked(boolean checked) {
        // Material ignores setChecked unless the button is checkable; here any button checks.
        if (this.checked == checked) {
            return;
        }
        this.checked = checked;
        if (checked) {
            uncheckedBackground = getBackground();
            uncheckedTextColors = getTextColors();
            int primary = ThemeColors.resolve(getContext(), R.attr.colorPrimary, 0xFF1F5F8B);
            GradientDrawable fill = new GradientDrawable();
            fill.setCornerRadius(getResources().getDisplayMetrics().density * 20);
            fill.setColor(primary);
            setBackground(fill);
            setTextColor(0xFFFFFFFF);
        } else {
            setBackground(uncheckedBackground);
            setTextColor(uncheckedTextColors);
        }
        refreshDrawableState();
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        int[] state = super.onCreateDrawableState(extraSpace + 1);
        return checked ? mergeDrawableStates(state, CHECKED_STATE) : state;
    }
}
