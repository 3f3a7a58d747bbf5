package results;

import androidx.activity.ResultRegistry;
import androidx.lifecycle.StateObserver;
import androidx.lifecycle.LifecycleState;

import app.result.ResultCallback;

/**
 * Stand-in for the activity library's lifecycle observer of a result key: while the owner is
 * started the callback receives results (a result that came while stopped is handed over on
 * start); once destroyed the key is dropped.
 */
public final class ResultObserver implements StateObserver {
    public final ResultRegistry registry;
    public final String key;
    public final ResultCallback callback;
    public final ResultContract contract;

    public ResultObserver(ResultRegistry registry, String key, ResultCallback callback, ResultContract contract) {
        this.registry = registry;
        this.key = key;
        this.callback = callback;
        this.contract = contract;
    }

    @Override
    public void onStateChanged(LifecycleState state) {
        if (state == LifecycleState.STARTED) {
            registry.activate(key, this);
        } else if (state == LifecycleState.CREATED) {
            registry.deactivate(key);
        } else if (state == LifecycleState.DESTROYED) {
            registry.unregister(key);
        }
    }
}
