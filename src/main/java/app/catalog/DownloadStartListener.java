package app.catalog;

import android.webkit.DownloadListener;
import android.webkit.WebView;

import ru.lansavia.client.MainActivity;

public final class DownloadStartListener implements DownloadListener {
    public final BrowserTab tab;

    public DownloadStartListener(BrowserTab webPageView) {
        this.tab = webPageView;
    }

    @Override // android.webkit.DownloadListener
    public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        BrowserTab webPageView = this.tab;
        MainActivity mainActivity = (MainActivity) webPageView.activity;
        // Only own HTTPS URLs outside the admin area are downloaded. Each download takes a new
        // request id, so a newer request replaces this one.
        if (UrlUtils.isOwnHttpsUrl(url) && !UrlUtils.isAdminUrl(url)) {
            // The download task gets the WebView's user agent.
            String userAgentString = ((WebView) webPageView.webView).getSettings().getUserAgentString();
            long requestId = ++mainActivity.lastRequestTime;
            mainActivity.showSnackbar("Загружаем документ…");
            mainActivity.executor.execute(new DocumentDownloadTask(mainActivity, requestId, url, userAgentString));
            return;
        }
        mainActivity.showSnackbar("Документ недоступен");
    }
}
