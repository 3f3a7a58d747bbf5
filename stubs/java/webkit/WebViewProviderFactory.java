// Stand-in for the WebView support library's factory (instance). No support library exists here,
// so it has no provider to give for a WebView.
package webkit;

import android.webkit.WebView;

public final class WebViewProviderFactory {
    public static final WebViewProviderFactory instance = new WebViewProviderFactory();

    /** The support library's side of one WebView. */
    public interface Provider {
        Object addDocumentStartJavaScript(String script, String[] allowedOrigins);
    }

    private WebViewProviderFactory() {
    }

    public Provider createWebView(WebView webView) {
        throw new UnsupportedOperationException("No WebView support library");
    }
}
