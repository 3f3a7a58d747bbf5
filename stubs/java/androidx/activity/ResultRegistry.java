/*
 * Maps each key to a request code and passes each matching result to the key's active observer, or
 * holds it until activate.
 */
package androidx.activity;

import android.app.Activity;
import android.content.Intent;

import java.util.HashMap;
import java.util.LinkedHashMap;

import results.ResultObserver;

/**
 * Stand-in for the activity library's result registry: each key gets a request code; a result
 * goes to the key's started observer, or waits for it.
 */
public final class ResultRegistry {
    public final LinkedHashMap keyToEntry = new LinkedHashMap();
    private final Activity activity;
    private final HashMap<String, Integer> codes = new HashMap<>();
    private final HashMap<String, ResultObserver> active = new HashMap<>();
    private final HashMap<String, Object[]> pending = new HashMap<>();
    /**
     * Codes here count up from 0x10000, while the library draws them at random from 0x10000
     * upward.
     */
    private int nextCode = 0x10000;

    public ResultRegistry(Activity activity) {
        this.activity = activity;
    }

    public final void registerKey(String key) {
        if (!codes.containsKey(key)) {
            codes.put(key, nextCode++);
        }
    }

    public final void launch(String key, Intent intent) {
        activity.startActivityForResult(intent, codes.get(key));
    }

    public final void activate(String key, ResultObserver observer) {
        active.put(key, observer);
        Object[] result = pending.remove(key);
        if (result != null) {
            deliver(observer, (Integer) result[0], (Intent) result[1]);
        }
    }

    public final void deactivate(String key) {
        active.remove(key);
    }

    public final void unregister(String key) {
        active.remove(key);
        pending.remove(key);
        codes.remove(key);
        keyToEntry.remove(key);
    }

    /** Returns false when the request code belongs to no key. */
    public final boolean dispatch(int requestCode, int resultCode, Intent data) {
        for (String key : codes.keySet()) {
            if (codes.get(key) == requestCode) {
                ResultObserver observer = active.get(key);
                if (observer != null) {
                    deliver(observer, resultCode, data);
                } else {
                    pending.put(key, new Object[]{resultCode, data});
                }
                return true;
            }
        }
        return false;
    }

    private static void deliver(ResultObserver observer, int resultCode, Intent data) {
        observer.callback.onResult(observer.contract.parseResult(resultCode, data));
    }
}
