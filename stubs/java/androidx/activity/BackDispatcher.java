package androidx.activity;

import java.util.ArrayList;

/**
 * Stand-in for the activity library's back dispatcher: the newest callback takes back (onBackPressed()); with
 * none, the activity's own back runs.
 */
public final class BackDispatcher {
    private final ArrayList<BackCallback> callbacks = new ArrayList<>();
    private final Runnable fallback;

    public BackDispatcher(Runnable fallback) {
        this.fallback = fallback;
    }

    public final void addCallback(Object owner, BackCallback callback) {
        callbacks.add(callback);
    }

    public final void onBackPressed() {
        if (callbacks.isEmpty()) {
            fallback.run();
        } else {
            callbacks.get(callbacks.size() - 1).handleOnBackPressed();
        }
    }
}
