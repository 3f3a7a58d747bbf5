package state;

import android.app.Activity;

/** Stand-in for the compat library's provider of its delegate's saved state; there is no delegate here. */
public final class DelegateStateProvider {
    public final Activity activity;

    public DelegateStateProvider(Activity activity) {
        this.activity = activity;
    }
}
