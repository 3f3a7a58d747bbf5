package colors;

import android.content.Context;
import android.util.TypedValue;

/** Stand-in for the Material library's theme colour lookup: the colour an attr resolves to, or the fallback. */
public final class ThemeColors {
    public static int resolve(Context context, int attr, int fallback) {
        TypedValue value = new TypedValue();
        if (!context.getTheme().resolveAttribute(attr, value, true)) {
            return fallback;
        }
        if (value.resourceId != 0) {
            return context.getColor(value.resourceId);
        }
        return value.type >= TypedValue.TYPE_FIRST_COLOR_INT && value.type <= TypedValue.TYPE_LAST_COLOR_INT ? value.data : fallback;
    }
}
