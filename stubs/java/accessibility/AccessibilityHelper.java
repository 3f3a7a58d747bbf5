// Stand-in for AndroidX ViewCompat's accessibility heading call.
package accessibility;

import android.os.Build;
import android.view.View;

public final class AccessibilityHelper {
    private AccessibilityHelper() {
    }

    public static void setHeading(View view, boolean heading) {
        // Below API 28 this does nothing, unlike ViewCompat, which still records the flag.
        if (Build.VERSION.SDK_INT >= 28) {
            view.setAccessibilityHeading(heading);
        }
    }
}
