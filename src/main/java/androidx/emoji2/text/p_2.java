package androidx.emoji2.text;

/** The catalog screen's host; g is the MainActivity. */
public final class p_2 {
    public final int kind;
    public final Object g;

    public p_2(int kind, Object g) {
        this.kind = kind;
        this.g = g;
    }
}
