// Stand-in for the WebView support library's adapter of one WebView: it holds the provider.
package webkit;

public final class WebViewProviderAdapter {
    public final WebViewProviderFactory.Provider provider;

    public WebViewProviderAdapter(WebViewProviderFactory.Provider provider) {
        this.provider = provider;
    }
}
