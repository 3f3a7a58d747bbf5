// Stand-in for the library's automatic day/night manager. A subclass names the broadcasts that
// may change the answer (f), gives the mode to apply (g: 1 light, 2 dark) and says what such a
// broadcast does (j); register listens for those broadcasts.
package androidx.fragment.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import app.dialog.params.Host;

public abstract class j_2 {
    private BroadcastReceiver receiver;

    /** The owner is the subclass's to keep: j() reports to it. */
    public j_2(Host owner) {
    }

    public abstract IntentFilter f();

    public abstract int g();

    public abstract void j();

    /** Listens for f()'s broadcasts and calls j() on each; an empty filter listens for none. */
    public final void register(Context context) {
        IntentFilter filter = f();
        if (receiver != null || filter == null || filter.countActions() == 0) {
            return;
        }
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                j();
            }
        };
        context.registerReceiver(receiver, filter);
    }
}
