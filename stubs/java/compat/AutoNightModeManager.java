// Stand-in for the library's automatic day/night manager. A subclass names the broadcasts that
// may change the answer (broadcastFilter), gives the mode to apply (nightMode: 1 light, 2 dark)
// and says what such a broadcast does (onChange); register listens for those broadcasts.
package compat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import app.dialog.params.Host;

public abstract class AutoNightModeManager {
    private BroadcastReceiver receiver;

    /** The owner is the subclass's to keep: onChange() reports to it. */
    public AutoNightModeManager(Host owner) {
    }

    public abstract IntentFilter broadcastFilter();

    public abstract int nightMode();

    public abstract void onChange();

    /** Listens for broadcastFilter()'s broadcasts and calls onChange() on each; an empty filter listens for none. */
    public final void register(Context context) {
        IntentFilter filter = broadcastFilter();
        if (receiver != null || filter == null || filter.countActions() == 0) {
            return;
        }
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                onChange();
            }
        };
        context.registerReceiver(receiver, filter);
    }
}
