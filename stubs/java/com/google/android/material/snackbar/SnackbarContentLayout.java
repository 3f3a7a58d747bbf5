// Stand-in for Material's SnackbarContentLayout: the row inflated from the snackbar layouts that
// holds the message TextView (id snackbar_text).
package com.google.android.material.snackbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import ru.lansavia.client.R;

public class SnackbarContentLayout extends LinearLayout {
    private TextView messageView;

    public SnackbarContentLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        messageView = findViewById(R.id.snackbar_text);
    }

    public TextView getMessageView() {
        return messageView;
    }
}
