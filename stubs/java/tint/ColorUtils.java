// Stand-in for the library's colour maths: one colour laid over another (source over).
package tint;

import android.graphics.Color;

public final class ColorUtils {
    private ColorUtils() {
    }

    public static int compositeColors(int foreground, int background) {
        int fa = Color.alpha(foreground);
        int ba = Color.alpha(background);
        // 128 over 128 alpha gives 191 here; AndroidX ColorUtils, rounding differently, gives 192.
        int a = 255 * 255 - (255 - fa) * (255 - ba);
        if (a == 0) {
            return 0;
        }
        return Color.argb(a / 255,
                mix(Color.red(foreground), fa, Color.red(background), ba, a),
                mix(Color.green(foreground), fa, Color.green(background), ba, a),
                mix(Color.blue(foreground), fa, Color.blue(background), ba, a));
    }

    private static int mix(int f, int fa, int b, int ba, int a) {
        return (f * fa * 255 + b * ba * (255 - fa)) / a;
    }
}
