// Stand-in for AndroidX CoordinatorLayout: a FrameLayout (the app only looks for it as a parent).
package androidx.coordinatorlayout.widget;

import android.content.Context;
import android.widget.FrameLayout;

public class CoordinatorLayout extends FrameLayout {
    public CoordinatorLayout(Context context) {
        super(context);
    }
}
