/*
 * Runs when a document download finishes and either offers to open the file or discards it. If the
 * activity is alive and the request id equals the activity's latest request id, it shows a dialog
 * whose Open button hands the document to a list action listener. Otherwise it clears the document
 * cache.
 */
package app.catalog;

import app.dialog.params.AlertParams;

import app.dialog.AlertDialogBuilder;
import ru.lansavia.client.MainActivity;
import app.ui.CardUi;

public final class DownloadDoneTask implements Runnable {
    public final MainActivity activity;
    public final long action;
    public final DocumentRef document;

    public DownloadDoneTask(MainActivity activity, long j, DocumentRef documentRef) {
        this.activity = activity;
        this.action = j;
        this.document = documentRef;
    }

    @Override // java.lang.Runnable
    public final void run() {
        MainActivity activity = this.activity;
        long j = this.action;
        DocumentRef documentRef = this.document;
        // Only show the dialog for the latest request while the screen is alive
        if (!activity.isFinishing() && !activity.isDestroyed() && j == activity.lastRequestTime) {
            AlertDialogBuilder builder = new AlertDialogBuilder(activity);
            ((AlertParams) builder.params).title = "Документ загружен";
            String message = UrlUtils.addNonBreakingSpaces("Файл сохранён во временной защищённой папке приложения.");
            AlertParams params = (AlertParams) builder.params;
            params.message = message;
            params.negativeText = "Закрыть";
            // The Open button passes the downloaded document reference to a list action listener
            // in mode 1.
            ListActionListener openListener = new ListActionListener(activity, documentRef, 1);
            params.positiveText = "Открыть";
            params.positiveListener = openListener;
            builder.create().show();
            return;
        }
        // A stale or orphaned result is not shown, so the cached document files are cleared
        // instead. For example, if two downloads start, the first to finish holds an id one lower
        // than lastRequestTime and ends here.
        CardUi.clearDocumentCache(activity.getApplicationContext(), true);
    }
}
