package insets;

import android.view.Window;
import android.view.WindowInsetsController;

import callbacks.ViewCallback;

/** Stand-in for the core library's system bar appearance controller on API 30 and up. */
public class InsetsControllerApi30 extends InsetsControllerBase {
    public InsetsControllerApi30(Window window, ViewCallback callback) {
        super(window, callback);
    }

    @Override
    public void setLightStatusBars(boolean light) {
        setAppearance(WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS, light);
    }

    @Override
    public void setLightNavigationBars(boolean light) {
        setAppearance(WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS, light);
    }

    private void setAppearance(int appearance, boolean on) {
        // Only the controller's appearance bits change; the library's version also sets the legacy
        // light-bar view flags.
        window.getInsetsController().setSystemBarsAppearance(on ? appearance : 0, appearance);
    }
}
