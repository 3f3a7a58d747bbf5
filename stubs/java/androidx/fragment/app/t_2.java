// Stand-in for the startup library's exception: a component that could not be found or built.
package androidx.fragment.app;

public final class t_2 extends RuntimeException {
    public t_2(Throwable cause) {
        super(cause);
    }
}
