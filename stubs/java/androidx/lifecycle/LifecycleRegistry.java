package androidx.lifecycle;

import java.util.ArrayList;

/** Stand-in for the lifecycle library's registry: holds the current state and tells observers of changes. */
public final class LifecycleRegistry {
    public LifecycleState state = LifecycleState.INITIALIZED;
    private final ArrayList<StateObserver> observers = new ArrayList<>();

    public final void addObserver(StateObserver observer) {
        observers.add(observer);
    }

    public final void moveTo(LifecycleState state) {
        state = state;
        for (StateObserver observer : new ArrayList<>(observers)) {
            observer.onStateChanged(state);
        }
    }
}
