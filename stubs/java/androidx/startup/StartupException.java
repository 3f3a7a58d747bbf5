// Stand-in for the startup library's exception: a component that could not be found or built.
package androidx.startup;

public final class StartupException extends RuntimeException {
    public StartupException(Throwable cause) {
        super(cause);
    }
}
