package app.catalog;

import android.net.Uri;

/** A downloaded document: its content URI and MIME type. */
public final class DocumentRef {
    public final Uri uri;
    public final String mimeType;

    public DocumentRef(Uri uri, String mimeType) {
        this.uri = uri;
        this.mimeType = mimeType;
    }
}
