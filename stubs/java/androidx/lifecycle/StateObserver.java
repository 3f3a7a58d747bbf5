package androidx.lifecycle;

/** Stand-in for the lifecycle library's observer: told each new state of a LifecycleRegistry. */
public interface StateObserver {
    void onStateChanged(LifecycleState state);
}
