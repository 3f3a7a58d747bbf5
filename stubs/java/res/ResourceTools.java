package res;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Window;

/**
 * Stand-in for the library helpers that draw an activity edge to edge (transparent system bars,
 * contrast scrims only when asked) and load a drawable.
 */
public final class ResourceTools {
    public static void prepareActivity(Activity activity, boolean enforceContrast) {
        Window window = activity.getWindow();
        window.setStatusBarColor(Color.TRANSPARENT);
        window.setNavigationBarColor(Color.TRANSPARENT);
        window.setStatusBarContrastEnforced(enforceContrast);
        window.setNavigationBarContrastEnforced(enforceContrast);
    }

    public static Drawable getDrawable(Context context, int id) {
        return context.getDrawable(id);
    }
}
