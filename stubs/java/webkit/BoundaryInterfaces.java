// Stand-in for the WebView support boundary's cast of a returned object to its interface.
package webkit;

public final class BoundaryInterfaces {
    private BoundaryInterfaces() {
    }

    public static <T> T castToSuppLibClass(Class<T> type, Object value) {
        return value == null ? null : type.cast(value);
    }
}
