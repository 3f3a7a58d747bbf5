/*
 * Loads the catalog on the calling thread and hands each result to the main thread through the
 * screen's handler. When cachedFirst is set, it reads the cached list and posts it to a mode 0
 * updater before the network refresh runs. A refresh result goes to a mode 1 updater, and a failed
 * refresh posts screen action 1 instead.
 */
package app.catalog;

import android.os.Handler;

import java.io.IOException;
import java.util.List;

import org.json.JSONException;

public final class ListLoader implements Runnable {
    public final CarCatalogScreen screen;
    public final boolean cachedFirst;

    public ListLoader(CarCatalogScreen owner, boolean cachedFirst) {
        this.screen = owner;
        this.cachedFirst = cachedFirst;
    }

    @Override // java.lang.Runnable
    public final void run() {
        CarCatalogScreen carCatalogScreen = this.screen;
        CatalogRepository catalogRepository = carCatalogScreen.cache;
        Handler handler = carCatalogScreen.mainHandler;
        // When cachedFirst is set, the cached list is posted first, then the network result.
        if (this.cachedFirst) {
            try {
                List cached = catalogRepository.readCached();
                handler.post(new ListUpdater(carCatalogScreen, cached, 0));
            } catch (IOException | JSONException e) {
                // No usable cache; the network refresh below still runs
            }
        }
        try {
            List fresh = catalogRepository.refresh();
            handler.post(new ListUpdater(carCatalogScreen, fresh, 1));
        } catch (IOException | JSONException e) {
            // On a failed refresh, screen action 1 is posted in place of an updater.
            handler.post(new ScreenActions(carCatalogScreen, 1));
        }
    }
}
