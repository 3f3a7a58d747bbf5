package app.catalog;

import android.webkit.WebView;

import androidx.activity.BackCallback;

import ru.lansavia.client.MainActivity;
import ru.lansavia.client.R;

/**
 * Back, from the system or the toolbar's back icon: a web page goes back in its history, else
 * gives way to its tab's own screen; the comparison and an open saved car return to the saved
 * list; an open catalog car returns to the list; only a tab's own screen lets back leave the app.
 */
public final class BackNavigationCallback extends BackCallback {
    public final MainActivity activity;

    public BackNavigationCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleOnBackPressed() {
        MainActivity activity = this.activity;
        if (activity.currentPage != null) {
            WebView webView = (WebView) activity.currentPage.webView;
            if (webView.canGoBack()) {
                webView.goBack();
            } else if (activity.currentTab == R.id.tab_order) {
                activity.showOrderScreen();
            } else {
                activity.selectTab(activity.currentTab);
            }
        } else if (activity.compareMode || activity.selectedCar != null) {
            activity.showSavedScreen();
        } else if (activity.currentTab != R.id.tab_cars || !activity.carsView.clearSelection()) {
            activity.finish();
        }
    }
}
