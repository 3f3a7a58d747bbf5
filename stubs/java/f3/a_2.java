// Stand-in for two library helpers: a colour list resource read in the context's theme, and the
// WebView support boundary's cast of a returned object to its interface.
package f3;

import android.content.Context;
import android.content.res.ColorStateList;

public final class a_2 {
    private a_2() {
    }

    public static ColorStateList A(Context context, int colorRes) {
        return context.getColorStateList(colorRes);
    }

    public static <T> T f(Class<T> type, Object value) {
        return value == null ? null : type.cast(value);
    }
}
