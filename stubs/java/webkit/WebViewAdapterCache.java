// Stand-in for the WebView support library's cache of adapters: enabled says whether it may be
// used, adapters holds one adapter per WebView and lets an entry go with its WebView.
package webkit;

import java.util.WeakHashMap;

public final class WebViewAdapterCache {
    public static boolean enabled = true;
    public static final WeakHashMap adapters = new WeakHashMap();

    private WebViewAdapterCache() {
    }
}
