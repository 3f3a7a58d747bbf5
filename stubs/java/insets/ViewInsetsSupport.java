package insets;

import java.util.WeakHashMap;

/** Stand-in for the core library's per-view registry of insets listeners. */
public final class ViewInsetsSupport {
    public static final WeakHashMap viewMap = new WeakHashMap();
}
