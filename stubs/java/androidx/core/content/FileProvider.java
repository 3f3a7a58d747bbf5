/*
 * getUriForFile and fileFor map in opposite directions over roots that are parsed from the
 * manifest on every call; a URI whose resolved file leaves its root, for example through "..", is
 * refused.
 */
package androidx.core.content;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.res.XmlResourceParser;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Stand-in for the core library's file provider. Its authority is the package name plus
 * ".fileprovider"; the manifest's android.support.FILE_PROVIDER_PATHS names the cache-path roots it
 * shares. getUriForFile(context, file) gives content://authority/root-name/relative-path, and the
 * provider opens such a URI in the mode asked for the app that was granted it.
 */
public class FileProvider extends ContentProvider {
    public static Uri getUriForFile(Context context, File file) {
        String authority = context.getPackageName() + ".fileprovider";
        try {
            String path = file.getCanonicalPath();
            String[][] roots = roots(context, authority);
            for (String[] root : roots) {
                if (path.startsWith(root[1] + "/")) {
                    return new Uri.Builder().scheme("content").authority(authority)
                            .appendPath(root[0]).appendEncodedPath(Uri.encode(path.substring(root[1].length() + 1), "/")).build();
                }
            }
        } catch (IOException e) {
            throw new IllegalArgumentException("Failed to resolve " + file, e);
        }
        throw new IllegalArgumentException("Failed to find configured root that contains " + file);
    }

    /** Each root as {name, canonical folder}. */
    static String[][] roots(Context context, String authority) throws IOException {
        PackageManager manager = context.getPackageManager();
        ProviderInfo info = manager.resolveContentProvider(authority, PackageManager.GET_META_DATA);
        java.util.ArrayList<String[]> roots = new java.util.ArrayList<>();
        try (XmlResourceParser parser = info.loadXmlMetaData(manager, "android.support.FILE_PROVIDER_PATHS")) {
            for (int event = parser.next(); event != XmlResourceParser.END_DOCUMENT; event = parser.next()) {
                // Only cache-path entries count here, while the library also reads files-path,
                // external-path and the other root kinds.
                if (event == XmlResourceParser.START_TAG && "cache-path".equals(parser.getName())) {
                    File folder = new File(context.getCacheDir(), parser.getAttributeValue(null, "path"));
                    roots.add(new String[]{parser.getAttributeValue(null, "name"), folder.getCanonicalPath()});
                }
            }
        } catch (org.xmlpull.v1.XmlPullParserException e) {
            throw new IOException(e);
        }
        return roots.toArray(new String[0][]);
    }

    private File fileFor(Uri uri) throws FileNotFoundException {
        try {
            for (String[] root : roots(getContext(), uri.getAuthority())) {
                if (root[0].equals(uri.getPathSegments().get(0))) {
                    File file = new File(root[1], uri.getPath().substring(root[0].length() + 2)).getCanonicalFile();
                    // A path that escapes its root or names an unknown root ends in
                    // FileNotFoundException here, where the library throws SecurityException or
                    // IllegalArgumentException.
                    if (file.getPath().startsWith(root[1] + "/")) {
                        return file;
                    }
                }
            }
        } catch (IOException e) {
            throw new FileNotFoundException(e.getMessage());
        }
        throw new FileNotFoundException("No shared root for " + uri);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public String getType(Uri uri) {
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(uri.toString()));
        return type == null ? "application/octet-stream" : type;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        return ParcelFileDescriptor.open(fileFor(uri), ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        try {
            File file = fileFor(uri);
            // The projection is ignored and both columns are always returned, whereas the library
            // returns only the columns asked for.
            MatrixCursor cursor = new MatrixCursor(new String[]{OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE});
            cursor.addRow(new Object[]{file.getName(), file.length()});
            return cursor;
        } catch (FileNotFoundException e) {
            return null;
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("No external inserts");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // The library's delete removes the file and returns 1 or 0; this stub throws instead.
        throw new UnsupportedOperationException("No external deletes");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("No external updates");
    }
}
