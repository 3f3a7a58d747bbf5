package app.insets;

import android.graphics.Insets;
import android.view.WindowInsets;

import app.graphics.InsetBounds;

/** Stand-in for the core library's window insets wrapper; impl.getInsets(mask) gives the bounds of the inset types in mask. */
public final class InsetsSnapshot {
    public static final InsetsSnapshot CONSUMED = new InsetsSnapshot(WindowInsets.CONSUMED);
    public final Impl impl;

    public InsetsSnapshot(WindowInsets windowInsets) {
        impl = new Impl(windowInsets);
    }

    public static final class Impl {
        public final WindowInsets windowInsets;

        Impl(WindowInsets windowInsets) {
            this.windowInsets = windowInsets;
        }

        public InsetBounds getInsets(int mask) {
            Insets insets = windowInsets.getInsets(mask);
            return new InsetBounds(insets.left, insets.top, insets.right, insets.bottom);
        }
    }
}
