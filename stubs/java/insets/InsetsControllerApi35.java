package insets;

import android.view.Window;

import callbacks.ViewCallback;

/** Stand-in for the core library's controller on API 35 and up, which sets the appearance as on API 30. */
public final class InsetsControllerApi35 extends InsetsControllerApi30 {
    public InsetsControllerApi35(Window window, ViewCallback callback) {
        super(window, callback);
    }
}
