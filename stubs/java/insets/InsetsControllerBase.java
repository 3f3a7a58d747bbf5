package insets;

import android.view.View;
import android.view.Window;

import callbacks.ViewCallback;

/** Stand-in for the core library's system bar appearance controller before API 30: the decor view's light-bar flags. */
public class InsetsControllerBase {
    public final Window window;
    public final ViewCallback callback;

    public InsetsControllerBase(Window window, ViewCallback callback) {
        this.window = window;
        this.callback = callback;
    }

    /**
     * The core library also clears the translucent-status window flag when light; this sets only
     * the view flag.
     */
    public void setLightStatusBars(boolean light) {
        setFlag(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, light);
    }

    public void setLightNavigationBars(boolean light) {
        setFlag(View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR, light);
    }

    private void setFlag(int flag, boolean on) {
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility();
        decor.setSystemUiVisibility(on ? flags | flag : flags & ~flag);
    }
}
