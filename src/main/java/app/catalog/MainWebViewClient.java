/*
 * Page client for a browser tab that keeps navigation on the own HTTPS site, restyles its pages
 * and recovers from failures. Own pages get an injected stylesheet when they finish, and cookies
 * are flushed after each load. Page start and finish refresh the toolbar for the shown tab.
 * Main-frame network errors, HTTP 400 and above, and every SSL error show the tab's error view. A
 * crashed renderer is replaced by a new tab for the same path. Requests to listed metrica hosts
 * get an empty response, and clicked links are sorted into deep links, an admin notice or external
 * opening.
 */
package app.catalog;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.CookieManager;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import java.io.ByteArrayInputStream;
import java.net.URI;
import java.util.Locale;

import ru.lansavia.client.MainActivity;

public final class MainWebViewClient extends WebViewClient {
    public final BrowserTab tab;

    public MainWebViewClient(BrowserTab webPageView) {
        this.tab = webPageView;
    }

    @Override // android.webkit.WebViewClient
    public final void onPageFinished(WebView webView, String str) {
        // The script checks for its own style id before adding it, and a MutationObserver re-runs
        // it on DOM changes, so the style is added once and restored if it is removed.
        if (UrlUtils.isOwnHttpsUrl(str)) {
            // Hide the site's own header, footer and navigation inside the app
            webView.evaluateJavascript("(() => { const install = () => { if (!document.documentElement || document.getElementById('lansavia-native')) return; const s = document.createElement('style'); s.id='lansavia-native'; s.textContent='#stranica > header, #stranica > footer, nav.thumbbar, .mira-launcher {display:none !important} html {scroll-padding-top:16px}'; (document.head || document.documentElement).appendChild(s); }; install(); new MutationObserver(install).observe(document,{childList:true,subtree:true}); })();", null);
        }
        // Flushing after every finished page, own or not, writes the current cookies to persistent
        // storage.
        CookieManager.getInstance().flush();
        BrowserTab webPageView = this.tab;
        MainActivity mainActivity = (MainActivity) webPageView.activity;
        if (mainActivity.currentPage == webPageView) {
            mainActivity.updateToolbar();
        }
    }

    @Override // android.webkit.WebViewClient
    public final void onPageStarted(WebView webView, String str, Bitmap bitmap) {
        BrowserTab webPageView = this.tab;
        // A new load removes any error view left over from an earlier failure.
        webPageView.removeErrorView();
        MainActivity mainActivity = (MainActivity) webPageView.activity;
        if (mainActivity.currentPage == webPageView) {
            mainActivity.updateToolbar();
        }
    }

    @Override // android.webkit.WebViewClient
    public final void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
        // Subresource failures are ignored, and only the main document shows the error view.
        if (webResourceRequest.isForMainFrame()) {
            this.tab.showErrorView();
        }
    }

    @Override // android.webkit.WebViewClient
    public final void onReceivedHttpError(WebView webView, WebResourceRequest webResourceRequest, WebResourceResponse webResourceResponse) {
        // Success codes and redirects below 400 pass, while a main-frame 404 or 500 shows the
        // error view.
        if (webResourceRequest.isForMainFrame() && webResourceResponse.getStatusCode() >= 400) {
            this.tab.showErrorView();
        }
    }

    @Override // android.webkit.WebViewClient
    public final void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
        // Cancelling refuses the connection on every SSL error, with no way to proceed.
        sslErrorHandler.cancel();
        this.tab.showErrorView();
    }

    @Override // android.webkit.WebViewClient
    public final boolean onRenderProcessGone(WebView webView, RenderProcessGoneDetail renderProcessGoneDetail) {
        BrowserTab replacement;
        BrowserTab webPageView = this.tab;
        ((FrameLayout) webPageView.container).removeView(webView);
        webView.destroy();
        BrowserTab webPageView2 = this.tab;
        // The replacement loads only the path of the initial URL, so its query and fragment are
        // dropped.
        replacement = new BrowserTab((MainActivity) webPageView2.activity, URI.create((String) webPageView2.initialUrl).getPath());
        BrowserTab webPageView3 = this.tab;
        MainActivity mainActivity = (MainActivity) webPageView3.activity;
        // The old tab is swapped out of whichever of the three named slots held it, and a tab in
        // none of them is only replaced on screen.
        if (webPageView3 == mainActivity.searchPage) {
            mainActivity.searchPage = replacement;
        } else if (webPageView3 == mainActivity.accountPage) {
            mainActivity.accountPage = replacement;
        } else if (webPageView3 == mainActivity.howItWorksPage) {
            mainActivity.howItWorksPage = replacement;
        }
        MainActivity mainActivity2 = (MainActivity) this.tab.activity;
        // Only the visible tab is switched to the replacement, while a background slot simply
        // holds the new tab.
        if (mainActivity2.currentPage == this.tab) {
            mainActivity2.showPage(replacement);
        }
        ((MainActivity) this.tab.activity).showSnackbar("Страница перезагружена. Сохранённые заметки остались на телефоне.");
        // Returning true tells WebView the crash was handled, so the app process is not killed.
        return true;
    }

    @Override // android.webkit.WebViewClient
    public final WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest webResourceRequest) {
        boolean blocked;
        // URLs that fail to parse or have no host are never blocked.
        URI parseUri = UrlUtils.parseUri(webResourceRequest.getUrl().toString());
        if (parseUri == null || parseUri.getHost() == null) {
            blocked = false;
        } else {
            String lowerCase = parseUri.getHost().toLowerCase(Locale.ROOT);
            // Matching is exact after lowercasing, so a subdomain of a listed host passes unless
            // it is listed too.
            blocked = UrlUtils.metricaHosts.contains(lowerCase);
        }
        if (blocked) {
            // Answer blocked hosts with an empty body
            return new WebResourceResponse("text/plain", "UTF-8", new ByteArrayInputStream(new byte[0]));
        }
        // Returning null lets WebView load the request normally.
        return null;
    }

    @Override // android.webkit.WebViewClient
    public final boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
        // Subframe navigations to foreign or admin URLs are blocked, while own non-admin ones load
        // in place.
        if (!webResourceRequest.isForMainFrame()) {
            return !UrlUtils.isOwnHttpsUrl(webResourceRequest.getUrl().toString()) || UrlUtils.isAdminUrl(webResourceRequest.getUrl().toString());
        }
        String uri = webResourceRequest.getUrl().toString();
        if (UrlUtils.isOwnHttpsUrl(uri)) {
            if (!UrlUtils.isAdminUrl(uri)) {
                // For own pages, the activity's deep-link result decides whether this WebView also
                // loads the URL, where false lets it load.
                return MainActivity.openDeepLink((MainActivity) this.tab.activity, uri);
            }
            MainActivity mainActivity = (MainActivity) this.tab.activity;
            mainActivity.showSnackbar("Этот раздел предназначен для сотрудников. Ваш заказ доступен во вкладке «Мой заказ».");
            return true;
        }
        // A foreign link opens outside the app only after a user gesture or a redirect, and any
        // other foreign navigation is dropped.
        if (webResourceRequest.hasGesture() || webResourceRequest.isRedirect()) {
            MainActivity mainActivity2 = (MainActivity) this.tab.activity;
            mainActivity2.openExternalLink(uri);
        }
        // Returning true keeps every foreign URL out of this WebView.
        return true;
    }
}
