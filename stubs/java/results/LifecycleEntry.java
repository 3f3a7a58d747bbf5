package results;

import java.util.ArrayList;

import androidx.lifecycle.t_2;

/** Stand-in for the activity library's per-key record of a result registration: its lifecycle and observers. */
public final class LifecycleEntry {
    public final t_2 lifecycle;
    public final ArrayList<ResultObserver> observers = new ArrayList<>();

    public LifecycleEntry(t_2 lifecycle) {
        this.lifecycle = lifecycle;
    }
}
