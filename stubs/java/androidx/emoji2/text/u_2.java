package androidx.emoji2.text;

import android.content.res.TypedArray;

/**
 * Stand-in for a small library holder of three values: the context it belongs to (b), the
 * object it wraps (c_2, a TypedArray for styled attributes) and an extra value (d). t() recycles
 * a wrapped TypedArray.
 */
public final class u_2 {
    public final Object b;
    public final Object c_2;
    public final Object d;

    public u_2(Object b, Object c_2, Object d) {
        this.b = b;
        this.c_2 = c_2;
        this.d = d;
    }

    public final void t() {
        if (c_2 instanceof TypedArray) {
            ((TypedArray) c_2).recycle();
        }
    }
}
