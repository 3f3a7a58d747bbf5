package insets;

import android.view.View;

import app.insets.InsetsListener;
import app.insets.InsetsSnapshot;

/** Stand-in for the core library's helper that routes a view's window insets through a listener. */
public final class InsetsListenerSupport {
    public static void setInsetsListener(View view, InsetsListener listener) {
        ViewInsetsSupport.viewMap.put(view, listener);
        view.setOnApplyWindowInsetsListener((target, insets) ->
                listener.onApplyInsets(target, new InsetsSnapshot(insets)).impl.windowInsets);
    }
}
