// Stand-in for the WebView support library's factory (a). No support library exists here, so it
// has no provider to give for a WebView.
package l1;

import android.webkit.WebView;

public final class j_2 {
    public static final j_2 a = new j_2();

    /** The support library's side of one WebView. */
    public interface Provider {
        Object addDocumentStartJavaScript(String script, String[] allowedOrigins);
    }

    private j_2() {
    }

    public Provider createWebView(WebView webView) {
        throw new UnsupportedOperationException("No WebView support library");
    }
}
