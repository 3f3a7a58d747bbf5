/*
 * Brings the photo pager controls in line with the screen's current photoIndex and then asks the
 * screen to show the photo. For three photos at index 0, previous is disabled, next is enabled and
 * the label shows 1 and 3; at index 2, next is disabled.
 */
package app.catalog;

import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;

public final class CarPhotoUpdater implements Runnable {
    public final CarCatalogScreen screen;
    public final MaterialButton prevButton;
    public final MaterialButton nextButton;
    public final CatalogItem car;
    public final TextView counterLabel;
    public final ImageView photo;
    public CarPhotoUpdater(CarCatalogScreen screen, MaterialButton prevButton, MaterialButton nextButton, CatalogItem car, TextView counterLabel, ImageView photo) {
        this.screen = screen;
        this.prevButton = prevButton;
        this.nextButton = nextButton;
        this.car = car;
        this.counterLabel = counterLabel;
        this.photo = photo;
    }
    @Override
    public final void run() {
        CarCatalogScreen controller = this.screen;
        // With an empty photo list, the next check compares against -1, so next is disabled as
        // well.
        prevButton.setEnabled(controller.photoIndex > 0);
        nextButton.setEnabled(controller.photoIndex < car.photos.size() - 1);
        // The label shows the one-based position, photoIndex + 1, next to the total count, with
        // non-breaking spaces added through UrlUtils.
        counterLabel.setText(UrlUtils.addNonBreakingSpaces("\u0424\u043e\u0442\u043e " + (controller.photoIndex + 1) + " \u0438\u0437 " + car.photos.size()));
        controller.showPhotos(car, photo);
    }
}
