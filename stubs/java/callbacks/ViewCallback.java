package callbacks;

import android.view.View;

import app.graphics.InsetBounds;
import app.insets.InsetsListener;
import app.insets.InsetsSnapshot;

/**
 * Stand-in for two library callbacks. With a view it is the handle the insets controllers keep of
 * the window's view (kind 19); kind 24 is the bottom bar's insets listener, which keeps the bar's
 * own bottom padding and adds the navigation bar's height under it.
 */
public final class ViewCallback implements InsetsListener {
    public final View view;
    public final int kind;
    private int basePadding = -1;

    public ViewCallback(View view, int kind) {
        this.view = view;
        this.kind = kind;
    }

    public ViewCallback(int kind) {
        this(null, kind);
    }

    @Override
    public InsetsSnapshot onApplyInsets(View target, InsetsSnapshot insets) {
        if (basePadding < 0) {
            basePadding = target.getPaddingBottom();
        }
        InsetBounds navigation = insets.impl.getInsets(android.view.WindowInsets.Type.navigationBars());
        target.setPadding(target.getPaddingLeft(), target.getPaddingTop(), target.getPaddingRight(), basePadding + navigation.bottom);
        return insets;
    }
}
