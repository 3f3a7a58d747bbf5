package app.insets;

import android.view.View;

/** Stand-in for the core library's insets listener: told a view's window insets; returns what is left for its children. */
public interface InsetsListener {
    InsetsSnapshot onApplyInsets(View view, InsetsSnapshot insets);
}
