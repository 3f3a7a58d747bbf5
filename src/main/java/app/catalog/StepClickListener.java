/*
 * Moves the screen's photo index back for direction 0 or forward for any other direction, then
 * runs the photo updater to show the new photo.
 */
package app.catalog;

import android.view.View;

public final class StepClickListener implements View.OnClickListener {
    public final int direction;
    public final CarCatalogScreen action;
    public final CarPhotoUpdater updater;

    public StepClickListener(CarCatalogScreen owner, CarPhotoUpdater impl, int i) {
        this.direction = i;
        this.action = owner;
        this.updater = impl;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.direction) {
            case 0:
                this.action.photoIndex--;
                this.updater.run();
                return;
            // Every direction other than 0 steps forward by one.
            default:
                this.action.photoIndex++;
                this.updater.run();
                return;
        }
    }
}
