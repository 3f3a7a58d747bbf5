package androidx.lifecycle;

/** Stand-in for the lifecycle library's state enum, in lifecycle order. */
public enum m_2 {
    DESTROYED,
    INITIALIZED,
    CREATED,
    STARTED,
    RESUMED
}
