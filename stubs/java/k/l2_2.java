// Stand-in for the library's drawable loader: loads a drawable resource in the context's theme.
package k;

import android.content.Context;
import android.graphics.drawable.Drawable;

public final class l2_2 {
    public Drawable c(Context context, int resId) {
        return context.getDrawable(resId);
    }
}
