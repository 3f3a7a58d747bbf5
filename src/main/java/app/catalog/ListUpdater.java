/*
 * Applies a loaded catalog list to the screen on the main thread. Mode 0 applies a cached list.
 * Mode 1 applies a refresh result and also clears the loading flag and sets the offline flag. Both
 * modes do nothing while the screen's refreshing flag is set, and both re-show the detail view
 * when a car is selected.
 */
package app.catalog;

import java.util.List;

public final class ListUpdater implements Runnable {
    public final int mode;
    public final CarCatalogScreen screen;
    public final List action;

    public ListUpdater(CarCatalogScreen owner, List items, int i) {
        this.mode = i;
        this.screen = owner;
        this.action = items;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.mode) {
            case 0: {
                CarCatalogScreen carCatalogScreen = this.screen;
                // While refreshing is set, this result is dropped and the screen keeps its current
                // list.
                if (!carCatalogScreen.refreshing) {
                    carCatalogScreen.cars = this.action;
                    carCatalogScreen.updateList();
                    if (carCatalogScreen.selectedId != null) {
                        carCatalogScreen.showDetail();
                    }
                }
                return;
            }
            // Every mode other than 0 takes this branch.
            default: {
                CarCatalogScreen carCatalogScreen = this.screen;
                if (!carCatalogScreen.refreshing) {
                    List items = this.action;
                    // A null refresh result keeps the previous list, such as the cached one, on
                    // screen.
                    if (items != null) {
                        carCatalogScreen.cars = items;
                    }
                    // A missing list means the refresh failed
                    carCatalogScreen.offline = items == null;
                    carCatalogScreen.loading = false;
                    carCatalogScreen.updateList();
                    if (carCatalogScreen.selectedId != null) {
                        carCatalogScreen.showDetail();
                    }
                }
                return;
            }
        }
    }
}
