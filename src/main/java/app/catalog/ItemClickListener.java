/*
 * Opens a car when a catalog row is tapped. The click position indexes the adapter's item list,
 * and that item's URL goes to selectCar, so the position must match the adapter's current items.
 */
package app.catalog;

import android.view.View;
import android.widget.AdapterView;

public final class ItemClickListener implements AdapterView.OnItemClickListener {
    public final CarCatalogScreen screen;

    public ItemClickListener(CarCatalogScreen owner) {
        this.screen = owner;
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public final void onItemClick(AdapterView adapterView, View view, int i, long j) {
        CarCatalogScreen carCatalogScreen = this.screen;
        carCatalogScreen.selectCar(((CatalogItem) carCatalogScreen.adapter.items.get(i)).url);
    }
}
