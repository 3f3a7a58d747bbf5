package app.catalog;

import java.util.concurrent.Future;

/** Tracks the bitmap request assigned to one recycled list row. */
public final class ImageTag {
        /**
         * Set after submission. A later load() on the same view cancels it through this field.
         */
        public Future<?> task;

        public final String url;

        public ImageTag(String url) { this.url = url; }
    }
