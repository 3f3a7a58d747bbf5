package app.catalog;

/** The catalog screen's host; activity is the MainActivity. */
public final class ScreenHost {
    public final int kind;
    public final Object activity;

    public ScreenHost(int kind, Object activity) {
        this.kind = kind;
        this.activity = activity;
    }
}
