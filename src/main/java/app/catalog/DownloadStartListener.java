package app.catalog;

import android.webkit.DownloadListener;
import android.webkit.WebView;

import ru.lansavia.client.MainActivity;

public final class DownloadStartListener implements DownloadListener {
    public final WebPageView tab;

    public DownloadStartListener(WebPageView webPageView) {
        this.tab = webPageView;
    }

    @Override // android.webkit.DownloadListener
    public final void onDownloadStart(String str, String str2, String str3, String str4, long j) {
        WebPageView webPageView = this.tab;
        MainActivity mainActivity = (MainActivity) webPageView.activity;
        // Only own HTTPS URLs outside the admin area are downloaded. The request id is captured
        // now, so a result for a newer request can replace this one.
        if (UrlUtils.isOwnHttpsUrl(str) && !UrlUtils.isAdminUrl(str)) {
            // The download task gets the WebView's user agent.
            String userAgentString = ((WebView) webPageView.webView).getSettings().getUserAgentString();
            long requestId = mainActivity.documentRequestId;
            mainActivity.showSnackbar("Загружаем документ…");
            mainActivity.backgroundExecutor.execute(new DocumentDownloadTask(mainActivity, requestId, str, userAgentString));
            return;
        }
        mainActivity.showSnackbar("Документ недоступен");
    }
}
