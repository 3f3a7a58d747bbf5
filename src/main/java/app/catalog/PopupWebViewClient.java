/*
 * Routes the first navigation of a popup WebView and then destroys the popup, so the popup never
 * shows a page itself. Foreign or admin URLs open externally. Own URLs go to the activity's
 * deep-link handler, and if it declines, the originating tab opens the URL.
 */
package app.catalog;

import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import ru.lansavia.client.MainActivity;

public final class PopupWebViewClient extends WebViewClient {
    public final MainWebChromeClient chromeClient;
    public final WebView popup;

    public PopupWebViewClient(MainWebChromeClient mainWebChromeClient, WebView webView) {
        this.chromeClient = mainWebChromeClient;
        this.popup = webView;
    }

    @Override // android.webkit.WebViewClient
    public final boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
        String uri = webResourceRequest.getUrl().toString();
        boolean isOwnHttpsUrl = UrlUtils.isOwnHttpsUrl(uri);
        MainWebChromeClient mainWebChromeClient = this.chromeClient;
        if (!isOwnHttpsUrl || UrlUtils.isAdminUrl(uri)) {
            MainActivity mainActivity = (MainActivity) mainWebChromeClient.tab.activity;
            mainActivity.openExternalLink(uri);
        } else if (!MainActivity.openDeepLink((MainActivity) mainWebChromeClient.tab.activity, uri)) {
            mainWebChromeClient.tab.open(uri);
        }
        // The popup is destroyed on every branch, and returning true stops it from loading the
        // URL.
        this.popup.destroy();
        return true;
    }
}
