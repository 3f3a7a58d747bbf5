// Stand-in for the library's tint filter helper: a colour filter for a colour and blend mode.
package k;

import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;

public final class t_2 {
    /** The mode used when a caller gives none: the colour replaces the drawable's own. */
    public static final PorterDuff.Mode b = PorterDuff.Mode.SRC_IN;

    private t_2() {
    }

    public static PorterDuffColorFilter c(int color, PorterDuff.Mode mode) {
        return new PorterDuffColorFilter(color, mode);
    }
}
