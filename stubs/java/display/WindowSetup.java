package display;

import android.view.Window;

/** Stand-in for the core library's window helper: whether the decor view fits the system windows. */
public final class WindowSetup {
    public static void setFitsSystemWindows(Window window, boolean fits) {
        window.setDecorFitsSystemWindows(fits);
    }
}
