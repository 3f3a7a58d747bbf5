// Stand-in for the library's drawable loader: loads a drawable resource in the context's theme.
package tint;

import android.content.Context;
import android.graphics.drawable.Drawable;

public final class DrawableLoader {
    public Drawable getDrawable(Context context, int resId) {
        return context.getDrawable(resId);
    }
}
