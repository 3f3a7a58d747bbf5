package app.dialog.params;

import android.os.PowerManager;

/** Reads the phone's battery saver state for TwilightController's power-save mode. */
public final class PowerSaveHelper {
    private PowerSaveHelper() {
    }

    public static boolean isPowerSaveMode(PowerManager powerManager) {
        return powerManager != null && powerManager.isPowerSaveMode();
    }
}
