/*
 * Runs off the UI thread and skips the download if the activity's generation counter has moved on
 * since this task was created. Otherwise it downloads through CardUi and posts the result back to
 * the UI thread, or, on any exception, an ActionRunnable with code 16.
 */
package app.catalog;

import app.ui.CardUi;
import ru.lansavia.client.MainActivity;

/** Downloads a document in the background unless a newer request has started, then reports on the UI thread. */
public final class DocumentDownloadTask implements Runnable {
        public final MainActivity activity;
        public final long generation;
        public final String url;
        public final String title;

        public DocumentDownloadTask(MainActivity activity, long generation, String url, String title) {
            this.activity = activity;
            this.generation = generation;
            this.url = url;
            this.title = title;
        }

        @Override
        public void run() {
            try {
                // The generation is checked only once, before downloading.
                if (generation != activity.lastRequestTime) return;
                DocumentRef value = CardUi.downloadDocument(activity.getApplicationContext(), url, title);
                activity.runOnUiThread(new DownloadDoneTask(activity, generation, value));
            } catch (Exception error) {
                activity.runOnUiThread(new ActionRunnable(activity, 16));
            }
        }
    }
