package app.catalog;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

/**
 * Feeds CatalogItem rows to a list, using VehicleCardView as the row view. getView reuses a passed
 * view when it is a card and binds text fields and the photo from the item at the given position.
 */
public final class VehicleListAdapter extends BaseAdapter {
    /**
     * A raw list whose elements are cast to CatalogItem in getItem and getView.
     */
    public ArrayList items = new ArrayList();
    public final CarCatalogScreen screen;
    public VehicleListAdapter(CarCatalogScreen screen) {
        this.screen = screen;
    }
    @Override
    public final int getCount() {
        return items.size();
    }
    @Override
    public final Object getItem(int position) {
        return (CatalogItem) items.get(position);
    }
    @Override
    public final long getItemId(int position) {
        // The position is used as the id, so ids change whenever the list contents shift.
        return position;
    }
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // Any recycled view that is not a VehicleCardView is discarded and replaced with a new
        // card.
        VehicleCardView card = (convertView instanceof VehicleCardView) ? (VehicleCardView) convertView : new VehicleCardView(screen);
        CatalogItem car = (CatalogItem) items.get(position);
        card.titleView.setText(UrlUtils.addNonBreakingSpaces(car.title));
        String subtitle = car.subtitle;
        card.subtitleView.setText(UrlUtils.addNonBreakingSpaces(subtitle));
        // The subtitle is read without a null check, and an empty subtitle hides its view so no
        // blank line is left under the title.
        card.subtitleView.setVisibility(subtitle.isEmpty() ? View.GONE : View.VISIBLE);
        card.priceView.setText(UrlUtils.addNonBreakingSpaces(car.formatPrice()));
        // Each bind starts a photo load into the reused ImageView, using the item's image URL.
        card.screen.photoLoader.load(card.photo, car.imageUrl, null);
        return card;
    }
}
