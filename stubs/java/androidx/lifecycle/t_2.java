package androidx.lifecycle;

import java.util.ArrayList;

/** Stand-in for the lifecycle library's registry: holds the current state (c_2) and tells observers of changes. */
public final class t_2 {
    public m_2 c_2 = m_2.INITIALIZED;
    private final ArrayList<StateObserver> observers = new ArrayList<>();

    public final void a(StateObserver observer) {
        observers.add(observer);
    }

    public final void moveTo(m_2 state) {
        c_2 = state;
        for (StateObserver observer : new ArrayList<>(observers)) {
            observer.onStateChanged(state);
        }
    }
}
