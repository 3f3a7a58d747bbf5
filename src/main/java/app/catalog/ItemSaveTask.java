/*
 * Builds a saved-car record from a catalog item and stores it at the head of the activity's saved
 * list. Records are keyed by the item's catalog path, so the same car is not stored twice. After
 * saving or skipping, it confirms with a snackbar and refreshes the screen's save button. The
 * other branch only forwards the item URL to the activity.
 */
package app.catalog;

import java.util.ArrayList;
import java.util.UUID;

import store.CatalogList;
import ru.lansavia.client.MainActivity;

/**
 * Mode 0 adds the car to the saved list, and any other mode shares its catalog link.
 */
public final class ItemSaveTask implements Runnable {
    public final int mode;
    public final CarCatalogScreen screen;
    public final CatalogItem action;

    public ItemSaveTask(CarCatalogScreen owner, CatalogItem catalogItem, int i) {
        this.mode = i;
        this.screen = owner;
        this.action = catalogItem;
    }

    @Override // java.lang.Runnable
    public final void run() {
        CatalogItem catalogItem = this.action;
        CarCatalogScreen carCatalogScreen = this.screen;
        switch (this.mode) {
            case 0: {
                ScreenHost host = carCatalogScreen.host;
                String url = catalogItem.url;
                String title = catalogItem.title;
                long price = catalogItem.priceRub;
                Long priceValue;
                // A price of zero or below counts as unknown and is stored as null.
                if (price > 0L) {
                    priceValue = price;
                } else {
                    priceValue = null;
                }
                String details = catalogItem.description;
                MainActivity mainActivity = (MainActivity) host.activity;
                CatalogList store = mainActivity.savedCarsStore;
                ArrayList items = (ArrayList) store.items;
                // Cars are compared by catalog path rather than full URL, and a null path means
                // nothing is saved.
                String normalizedUrl = UrlUtils.getCatalogPath(url);
                // Skip cars that are already saved
                if (normalizedUrl != null && !items.stream().anyMatch(new SavedCarMatcher(0, normalizedUrl))) {
                    SavedCar savedCar = new SavedCar();
                    savedCar.id = UUID.randomUUID().toString();
                    savedCar.slug = normalizedUrl;
                    // Titles are cut to 180 characters, so a 200-character title keeps characters
                    // 0 to 179.
                    savedCar.title = title.substring(0, Math.min(title.length(), 180));
                    savedCar.notes = "";
                    savedCar.savedAt = System.currentTimeMillis();
                    savedCar.price = priceValue != null && priceValue.longValue() > 0L ? priceValue : null;
                    // Descriptions are cut to 300 characters, and a missing one becomes an empty
                    // string.
                    savedCar.description = details != null ? details.substring(0, Math.min(details.length(), 300)) : "";
                    // Inserting at index 0 puts the newest save first, and the store is saved
                    // after each change.
                    items.add(0, savedCar);
                    store.save();
                }
                // The snackbar and the button refresh run even when the car was already saved or
                // its path was null.
                mainActivity.showSnackbar("Машина сохранена");
                carCatalogScreen.updateSaveButton();
                return;
            }
            default: {
                ScreenHost host = carCatalogScreen.host;
                String url = catalogItem.url;
                MainActivity mainActivity = (MainActivity) host.activity;
                mainActivity.shareCarLink(url);
                return;
            }
        }
    }
}
