// Stand-in for the WebView support library's feature check. No support library exists here, so
// no feature is supported: DOCUMENT_START_SCRIPT answers false and the page takes its style from
// MainWebViewClient.onPageFinished.
package webkit;

public final class WebViewFeature {
    private WebViewFeature() {
    }

    public static boolean isFeatureSupported(String feature) {
        return "DOCUMENT_START_SCRIPT".equals(feature)
                && WebViewFeatureInternal.DOCUMENT_START_SCRIPT.isSupportedByWebView();
    }
}
