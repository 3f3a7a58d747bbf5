package compat;

import android.app.Activity;
import android.content.Context;

import androidx.activity.ContextAvailableListener;

/**
 * Stand-in for the compat library's hook that sets up its delegate once the activity has a
 * context. There is no compat delegate here, so it has nothing to install.
 */
public final class ContextAvailableHandler implements ContextAvailableListener {
    public final Activity activity;

    public ContextAvailableHandler(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onContextAvailable(Context context) {
    }
}
