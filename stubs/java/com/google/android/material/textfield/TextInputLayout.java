// Stand-in for Material's TextInputLayout: a column with the hint label, the edit text (with the
// clear-text end icon of mode 2 at its end) and an error line.
package com.google.android.material.textfield;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.catalog.ClickHandler;
import app.textfield.ClearTextDelegate;

import colors.ThemeColors;

import ru.lansavia.client.R;

public class TextInputLayout extends LinearLayout {
    private final TextView hintView;
    private final FrameLayout inputFrame;
    private final TextView errorView;
    private ImageButton endIcon;
    private ClearTextDelegate clearTextDelegate;
    private EditText editText;

    public TextInputLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextInputLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        int variant = ThemeColors.resolve(context, R.attr.colorOnSurfaceVariant, 0xFF46524F);
        // The hint is a fixed label above the field; Material's hint sits inside the field and
        // floats up on focus or text.
        hintView = new TextView(context);
        hintView.setTextSize(12);
        hintView.setTextColor(variant);
        hintView.setVisibility(GONE);
        super.addView(hintView, -1, new LayoutParams(-1, -2));
        inputFrame = new FrameLayout(context);
        super.addView(inputFrame, -1, new LayoutParams(-1, -2));
        errorView = new TextView(context);
        errorView.setTextSize(12);
        // A fixed red, where Material takes the error colour from the theme's colorError.
        errorView.setTextColor(0xFFB3261E);
        errorView.setAccessibilityLiveRegion(ACCESSIBILITY_LIVE_REGION_POLITE);
        errorView.setVisibility(GONE);
        super.addView(errorView, -1, new LayoutParams(-1, -2));
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (!(child instanceof EditText)) {
            super.addView(child, index, params);
            return;
        }
        // Material throws IllegalArgumentException for a second EditText; this stub accepts it and
        // tracks the newest one.
        editText = (EditText) child;
        inputFrame.addView(child, 0, new FrameLayout.LayoutParams(-1, -2, Gravity.CENTER_VERTICAL));
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                refreshEndIcon();
            }
        });
        if (clearTextDelegate != null) {
            clearTextDelegate.editText = editText;
        }
        padEditTextForIcon();
        refreshEndIcon();
    }

    private void padEditTextForIcon() {
        if (editText != null && endIcon != null) {
            editText.setPaddingRelative(editText.getPaddingStart(), editText.getPaddingTop(),
                    endIcon.getLayoutParams().width, editText.getPaddingBottom());
        }
    }

    public void setHint(CharSequence hint) {
        hintView.setText(hint);
        hintView.setVisibility(TextUtils.isEmpty(hint) ? GONE : VISIBLE);
    }

    public void setEndIconMode(int mode) {
        if (endIcon != null) {
            inputFrame.removeView(endIcon);
            endIcon = null;
            clearTextDelegate = null;
        }
        // Only mode 2, clear text, gets an icon; Material's password toggle, dropdown and custom
        // modes give no icon here.
        if (mode != 2) {
            return;
        }
        clearTextDelegate = new ClearTextDelegate(this);
        clearTextDelegate.editText = editText;
        endIcon = new ImageButton(getContext());
        endIcon.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        endIcon.setBackground(null);
        endIcon.setContentDescription("Очистить");
        endIcon.setOnClickListener(new ClickHandler(1, clearTextDelegate));
        int size = Math.round(getResources().getDisplayMetrics().density * 48);
        inputFrame.addView(endIcon, new FrameLayout.LayoutParams(size, size, Gravity.END | Gravity.CENTER_VERTICAL));
        padEditTextForIcon();
        refreshEndIcon();
    }

    /** The clear-text icon shows only while the field holds text. */
    public void refreshEndIcon() {
        if (endIcon != null) {
            // Material also hides the clear icon while the field lacks focus; here only the text
            // length counts.
            endIcon.setVisibility(editText != null && editText.length() > 0 ? VISIBLE : GONE);
        }
    }

    public void setError(CharSequence error) {
        errorView.setText(error);
        errorView.setVisibility(TextUtils.isEmpty(error) ? GONE : VISIBLE);
    }

    public CharSequence getError() {
        return errorView.getVisibility() == VISIBLE ? errorView.getText() : null;
    }
}
