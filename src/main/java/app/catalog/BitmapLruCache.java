/*
 * An LruCache of bitmaps sized in bytes: each entry counts its allocation byte count, so maxSize
 * is a memory budget, not an entry count.
 */
package app.catalog;

import android.graphics.Bitmap;
import android.util.LruCache;

public final class BitmapLruCache extends LruCache {
    @Override
    public final int sizeOf(Object key, Object value) {
        return ((Bitmap) value).getAllocationByteCount();
    }

    public BitmapLruCache(int maxSize) {
        super(maxSize);
    }
}
