package checks;

/** Stand-in for the Kotlin runtime's parameter check. */
public final class NullChecks {
    public static void checkNotNull(Object value, String name) {
        if (value == null) {
            throw new NullPointerException(name + " must not be null");
        }
    }
}
