// Stand-in for the library's trace and permission helpers.
package app.util;

import android.content.Context;
import android.os.Process;
import android.os.Trace;

public final class CardUi {
    private CardUi() {
    }

    public static boolean isTraceEnabled() {
        return Trace.isEnabled();
    }

    public static void beginTraceSection(String name) {
        Trace.beginSection(name);
    }

    /** PackageManager.PERMISSION_GRANTED (0) when this process holds the permission. */
    public static int checkSelfPermission(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }
}
