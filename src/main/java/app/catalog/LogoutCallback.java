/*
 * Completes a logout when the WebView calls back. It flushes cookies, deletes all web storage and
 * clears the document cache. Then, if the activity is still alive, it recreates the account and
 * how-it-works pages, clears the new account page's WebView cache, re-enables the activity,
 * refreshes the toolbar and confirms the logout.
 */
package app.catalog;

import android.webkit.CookieManager;
import android.webkit.ValueCallback;
import android.webkit.WebStorage;
import android.webkit.WebView;

import ru.lansavia.client.MainActivity;
import app.ui.CardUi;

public final class LogoutCallback implements ValueCallback {
    public final MainActivity activity;

    public LogoutCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override // android.webkit.ValueCallback
    public final void onReceiveValue(Object value) {
        MainActivity activity = this.activity;
        CookieManager.getInstance().flush();
        WebStorage.getInstance().deleteAllData();
        CardUi.clearDocumentCache(activity, true);
        // Stored data is cleared even when the activity is already destroyed, and only the UI
        // steps are skipped.
        if (activity.isDestroyed()) {
            return;
        }
        activity.accountPage = new BrowserTab(activity, "/lk");
        ((WebView) activity.accountPage.webView).clearCache(true);
        activity.howItWorksPage = new BrowserTab(activity, "/kak-my-rabotaem");
        activity.disabled = false;
        activity.updateToolbar();
        activity.showSnackbar("Вы вышли из кабинета");
    }
}
