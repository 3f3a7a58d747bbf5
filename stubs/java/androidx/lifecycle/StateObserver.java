package androidx.lifecycle;

/** Stand-in for the lifecycle library's observer: told each new state of a t_2. */
public interface StateObserver {
    void onStateChanged(m_2 state);
}
