// Stand-in for Material's API 29 accessibility helper: the user's recommended time for a message.
package access;

import android.view.accessibility.AccessibilityManager;

public final class AccessibilityApi29 {
    private AccessibilityApi29() {
    }

    /** The recommended timeout for text content, given the bar's long default of 2750 ms. */
    public static int recommendedTimeout(AccessibilityManager manager) {
        return manager.getRecommendedTimeoutMillis(2750, AccessibilityManager.FLAG_CONTENT_TEXT);
    }
}
