/*
 * Gives each catalog item a long sort key based on its price. The key sorts by ascending price
 * when the screen's sort mode is 1 and by descending price otherwise.
 */
package app.catalog;

import java.util.function.ToLongFunction;

public final class SortKeyFunction implements ToLongFunction {
    public final CarCatalogScreen screen;

    public SortKeyFunction(CarCatalogScreen owner) {
        this.screen = owner;
    }

    @Override // java.util.function.ToLongFunction
    public final long applyAsLong(Object obj) {
        CatalogItem catalogItem = (CatalogItem) obj;
        CarCatalogScreen carCatalogScreen = this.screen;
        long price = catalogItem.priceRub;
        // Items without a price go last
        if (price <= 0L) {
            return Long.MAX_VALUE;
        }
        if (carCatalogScreen.sortMode == 1) {
            return price;
        }
        // Negating gives descending order. For example, 2,000,000 and 1,500,000 become -2,000,000
        // and -1,500,000, so the dearer car comes first, while unpriced items keep Long.MAX_VALUE
        // and stay last.
        return -price;
    }
}
