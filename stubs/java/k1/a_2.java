// Stand-in for the WebView support library's cache of adapters: a says whether it may be used, b
// holds one adapter per WebView and lets an entry go with its WebView.
package k1;

import java.util.WeakHashMap;

public final class a_2 {
    public static boolean a = true;
    public static final WeakHashMap b = new WeakHashMap();

    private a_2() {
    }
}
