/*
 * Routes three kinds of activity events. Bottom-bar selections go to the activity's tab switch.
 * Toolbar items either reload or open the account menu dialog. A returned activity result
 * completes a pending WebView file chooser, using and then clearing the filePathCallback,
 * pendingUri and tempFile that the activity keeps for it.
 */
package app.catalog;

import android.app.Activity;
import android.net.Uri;
import android.view.MenuItem;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Toolbar;

import java.io.File;

import app.dialog.AlertDialogBuilder;
import app.dialog.params.AlertParams;
import app.result.ResultCallback;
import app.result.ResultData;

import navigation.BottomBar;

import ru.lansavia.client.MainActivity;
import ru.lansavia.client.R;

public final class FileChooserCallback implements Toolbar.OnMenuItemClickListener, ResultCallback, BottomBar.OnItemSelectedListener {
    public final MainActivity activity;

    public FileChooserCallback(MainActivity activity) {
        this.activity = activity;
    }

    /** The bottom bar: each item shows its tab. */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        activity.selectTab(item.getItemId());
        return true;
    }

    /** The toolbar: refresh reloads the page on screen or the catalog; the account item opens the account menu. */
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        MainActivity mainActivity = this.activity;
        if (item.getItemId() == R.id.action_refresh) {
            if (mainActivity.currentPage != null) {
                ((WebView) mainActivity.currentPage.webView).reload();
            } else {
                mainActivity.carsView.loadCatalog();
            }
            return true;
        }
        if (item.getItemId() == R.id.action_account) {
            AlertDialogBuilder builder = new AlertDialogBuilder(mainActivity);
            AlertParams params = (AlertParams) builder.params;
            params.title = "Кабинет клиента";
            params.items = new String[]{"Войти по ссылке", "Мой кабинет", "Пример заказа", "Выйти"};
            // The listener receives the chosen item, so keep this array's order in step with its
            // ACCOUNT_MENU handling.
            params.itemsListener = new DialogChoiceListener(DialogChoiceListener.ACCOUNT_MENU, mainActivity);
            params.negativeText = "Закрыть";
            builder.create().show();
            return true;
        }
        // Any other toolbar item is reported as unhandled.
        return false;
    }

    @Override
    public void onResult(Object o) {
        ResultData result = (ResultData) o;
        MainActivity mainActivity = this.activity;
        // With no pending chooser there is nothing to deliver, but pendingUri and tempFile below
        // are still cleared.
        if (mainActivity.filePathCallback != null) {
            Uri[] uris = null;
            // When the result has no URIs, a non-empty temp file makes pendingUri the single result.
            if (result.resultCode == Activity.RESULT_OK) {
                uris = WebChromeClient.FileChooserParams.parseResult(result.resultCode, result.data);
                if (uris == null) {
                    File file = mainActivity.tempFile;
                    if (file != null && file.length() > 0) {
                        uris = new Uri[]{mainActivity.pendingUri};
                    }
                }
            }
            // Called even when uris is null, as for a cancelled or non-OK result, so the WebView
            // learns the chooser has ended. The field is then cleared so the callback is used only
            // once.
            mainActivity.filePathCallback.onReceiveValue(uris);
            mainActivity.filePathCallback = null;
        }
        // Cleared after every result, so a later chooser cannot pick up a stale file.
        mainActivity.pendingUri = null;
        mainActivity.tempFile = null;
    }
}
