/*
 * Loads one image for a view: it fetches the bitmap for the request's URL through the loader,
 * stores it in the loader's memory cache, then posts a BitmapApplyRunnable to the main handler to
 * show it.
 */
package app.catalog;

import android.graphics.Bitmap;
import android.widget.ImageView;

import java.io.IOException;

public final class BitmapLoadTask implements Runnable {
    public final ImageLoader loader;
    public final ImageTag request;
    public final ImageView view;
    public final String url;

    public BitmapLoadTask(ImageLoader loader, ImageTag request, ImageView view, String url) {
        this.loader = loader;
        this.request = request;
        this.view = view;
        this.url = url;
    }

    @Override
    public final void run() {
        ImageLoader loader = this.loader;
        ImageTag request = this.request;
        String url = request.url;
        ImageView view = this.view;
        // The task's own url field becomes the content description, while the download uses the
        // URL held by the request.
        String description = this.url;
        // A null bitmap or an IOException leaves both the cache and the view untouched, and the
        // failure is not reported.
        try {
            Bitmap bitmap = loader.loadImage(url);
            if (bitmap != null) {
                // The bitmap is cached before the apply step is posted, so it is kept even if that
                // step later skips the view.
                loader.memoryCache.put(url, bitmap);
                loader.mainHandler.post(new BitmapApplyRunnable(loader, view, request, bitmap, description));
            }
        } catch (IOException ignored) {
        }
    }
}
