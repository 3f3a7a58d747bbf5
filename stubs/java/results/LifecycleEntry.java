package results;

import java.util.ArrayList;

import androidx.lifecycle.LifecycleRegistry;

/** Stand-in for the activity library's per-key record of a result registration: its lifecycle and observers. */
public final class LifecycleEntry {
    public final LifecycleRegistry lifecycle;
    public final ArrayList<ResultObserver> observers = new ArrayList<>();

    public LifecycleEntry(LifecycleRegistry lifecycle) {
        this.lifecycle = lifecycle;
    }
}
