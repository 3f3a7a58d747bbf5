package results;

import androidx.activity.q_2;
import androidx.fragment.app.g0_2;
import androidx.lifecycle.StateObserver;
import androidx.lifecycle.m_2;

import app.result.ResultCallback;

/**
 * Stand-in for the activity library's lifecycle observer of a result key: while the owner is
 * started the callback receives results (a result that came while stopped is handed over on
 * start); once destroyed the key is dropped.
 */
public final class ResultObserver implements StateObserver {
    public final q_2 registry;
    public final String key;
    public final ResultCallback callback;
    public final g0_2 contract;

    public ResultObserver(q_2 registry, String key, ResultCallback callback, g0_2 contract) {
        this.registry = registry;
        this.key = key;
        this.callback = callback;
        this.contract = contract;
    }

    @Override
    public void onStateChanged(m_2 state) {
        if (state == m_2.STARTED) {
            registry.activate(key, this);
        } else if (state == m_2.CREATED) {
            registry.deactivate(key);
        } else if (state == m_2.DESTROYED) {
            registry.unregister(key);
        }
    }
}
