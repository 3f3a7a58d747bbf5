/*
 * Final step of an image load, posted to the main thread: it puts the decoded bitmap and its
 * description on the ImageView, but only if the load is still wanted.
 */
package app.catalog;

import android.graphics.Bitmap;
import android.widget.ImageView;

public final class BitmapApplyRunnable implements Runnable {
    public final ImageLoader loader;
    public final ImageView view;
    public final ImageTag request;
    public final Bitmap bitmap;
    public final String description;

    public BitmapApplyRunnable(ImageLoader loader, ImageView view, ImageTag request, Bitmap bitmap, String description) {
        this.loader = loader;
        this.view = view;
        this.request = request;
        this.bitmap = bitmap;
        this.description = description;
    }

    @Override
    public final void run() {
        // While the loader is paused nothing is applied, but BitmapLoadTask has already cached the
        // bitmap, so a later request can still use it.
        if (!this.loader.paused) {
            ImageView view = this.view;
            // This is an identity check on the tag. If the view was given another request while
            // this bitmap loaded, the stale image is dropped and does not overwrite the newer one.
            if (view.getTag() == this.request) {
                view.setImageBitmap(this.bitmap);
                view.setContentDescription(this.description);
            }
        }
    }
}
