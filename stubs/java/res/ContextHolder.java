package res;

import android.content.res.TypedArray;

/**
 * Stand-in for a small library holder of three values: the context it belongs to, the object it
 * wraps (value, a TypedArray for styled attributes) and an extra value. recycle() recycles a
 * wrapped TypedArray.
 */
public final class ContextHolder {
    public final Object context;
    public final Object value;
    public final Object extra;

    public ContextHolder(Object context, Object value, Object extra) {
        this.context = context;
        this.value = value;
        this.extra = extra;
    }

    public final void recycle() {
        if (value instanceof TypedArray) {
            ((TypedArray) value).recycle();
        }
    }
}
