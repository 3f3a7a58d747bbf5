// Stand-in for the WebView support library's features: document-start scripts and the provider
// cache. No support library exists here, so isSupportedByWebView() answers false for both.
package webkit;

public final class WebViewFeatureInternal {
    public static final WebViewFeatureInternal DOCUMENT_START_SCRIPT = new WebViewFeatureInternal();
    public static final WebViewFeatureInternal PROVIDER_CACHE = new WebViewFeatureInternal();

    private WebViewFeatureInternal() {
    }

    public boolean isSupportedByWebView() {
        return false;
    }
}
