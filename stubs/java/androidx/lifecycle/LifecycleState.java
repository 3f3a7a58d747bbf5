package androidx.lifecycle;

/** Stand-in for the lifecycle library's state enum, in lifecycle order. */
public enum LifecycleState {
    DESTROYED,
    INITIALIZED,
    CREATED,
    STARTED,
    RESUMED
}
