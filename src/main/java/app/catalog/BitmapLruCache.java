package app.catalog;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * Sizes are in bytes, so maxSize is a byte budget, not an entry count.
 */
public final class BitmapLruCache extends LruCache {
    @Override
    public final int sizeOf(Object obj, Object obj2) {
        String str = (String) obj;
        return ((Bitmap) obj2).getAllocationByteCount();
    }

    public BitmapLruCache(int maxSize) {
        super(maxSize);
    }
}
