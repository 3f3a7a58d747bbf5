/*
 * Builds the comparison rows and the saved-price text for the catalog screens, and fetches
 * own-site documents into a cache subfolder that is handed out as a FileProvider URI.
 * downloadDocument does blocking network and disk work, so callers run it off the UI thread, as
 * DocumentDownloadTask does before posting its result. downloadDocument and clearDocumentCache
 * both go through documentFolder, so every file one writes is a file the other can remove.
 */
package app.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.view.ViewGroup;
import android.net.Uri;
import android.webkit.CookieManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.nio.file.Files;
import java.util.Locale;

import app.catalog.CatalogRepository;
import app.catalog.DocumentRef;
import app.catalog.SavedCar;
import app.catalog.UrlUtils;
import ru.lansavia.client.MainActivity;
import ru.lansavia.client.R;

/** Rows of the comparison, the saved price, and the documents kept in the app's temporary folder. */
public final class CardUi {
    /** Two columns of equal width. The size is in sp. */
    public static void addCompareRow(MainActivity activity, LinearLayout parent, String first, String second, int sp, boolean bold) {
        // Each cell gets width 0 and weight 1, so the two columns split the row evenly however
        // long their texts are.
        LinearLayout row = new LinearLayout(activity);
        for (String value : new String[]{first, second}) {
            TextView cell = new TextView(activity);
            cell.setText(UrlUtils.addNonBreakingSpaces(value));
            cell.setTextSize(sp);
            cell.setTextColor(colors.ThemeColors.resolve(activity, R.attr.colorOnSurface, -15658735));
            cell.setTypeface(cell.getTypeface(), bold ? Typeface.BOLD : Typeface.NORMAL);
            // Only the right padding separates the columns, so the first column stays flush with
            // the parent's edge.
            cell.setPadding(0, activity.dpToPx(4), activity.dpToPx(12), activity.dpToPx(4));
            row.addView(cell, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        }
        parent.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public static void addSectionHeader(MainActivity activity, LinearLayout parent, String title) {
        activity.addSectionTitle(parent, title);
    }

    /** The price saved with the car, in rubles; with none, the request note. */
    public static String formatSavedPrice(SavedCar car) {
        // The null check must come first: comparing a null Long with 0L would unbox it and throw.
        // Zero and negative prices also give the request note.
        if (car.price == null || car.price <= 0L) return "Цена по запросу";
        // For 1250000 the Russian locale groups the digits in threes; a U+202F group separator is
        // swapped for U+00A0, and a no-break space goes before the ruble sign, so the price never
        // wraps.
        return String.format(CatalogRepository.RUSSIAN_LOCALE, "%,d", car.price).replace('\u202F', '\u00A0') + "\u00A0₽";
    }

    public static File documentFolder(Context context) {
        return new File(context.getCacheDir(), "documents");
    }

    /**
     * Fetches an own-site document with the web session's cookies and the given user agent, under
     * the catalog's rules (own HTTPS only, no redirects, 200 only, at most 4 MiB), into the
     * document folder.
     */
    public static DocumentRef downloadDocument(Context context, String url, String userAgent) throws IOException {
        // The URL is checked before any connection is made, so the session cookies added below
        // only go to own HTTPS, non-admin addresses.
        if (!UrlUtils.isOwnHttpsUrl(url) || UrlUtils.isAdminUrl(url)) throw new IOException("Untrusted document");
        HttpURLConnection connection = (HttpURLConnection) URI.create(url.trim()).toURL().openConnection();
        // With redirects off, a 3xx reply cannot send the request elsewhere; it fails the 200
        // check instead.
        connection.setInstanceFollowRedirects(false);
        connection.setConnectTimeout(8000);
        connection.setReadTimeout(12000);
        connection.setRequestProperty("User-Agent", userAgent);
        // The cookies come from the WebView's store, so the download carries the same logged-in
        // session as the browser pages.
        String cookies = CookieManager.getInstance().getCookie(url);
        if (cookies != null) connection.setRequestProperty("Cookie", cookies);
        try {
            if (connection.getResponseCode() != 200) throw new IOException("Document request failed");
            // getContentLength returns -1 when the length is unknown, so this check only rejects
            // bodies whose declared size is over 4 MiB.
            if (connection.getContentLength() > 4 * 1024 * 1024) throw new IOException("Response too large");
            String contentType = connection.getContentType();
            // For example, "Application/PDF; charset=binary" gives "application/pdf"; a missing or
            // empty header gives application/octet-stream.
            String mimeType = contentType == null || contentType.isEmpty() ? "application/octet-stream"
                    : contentType.split(";")[0].trim().toLowerCase(Locale.ROOT);
            byte[] body;
            try (InputStream stream = connection.getInputStream()) {
                body = CatalogRepository.readAll(stream);
            }
            String name = Uri.parse(url.trim()).getLastPathSegment();
            // Characters outside letters, digits, dot, underscore and dash become underscores, and
            // leading dots are dropped, so "..a b.pdf" becomes "a_b.pdf". An empty result falls
            // back to "document".
            name = name == null ? "" : name.replaceAll("[^A-Za-z0-9._-]", "_").replaceAll("^\\.+", "");
            File folder = documentFolder(context);
            if (!folder.isDirectory() && !folder.mkdirs()) throw new IOException("No document folder");
            File file = new File(folder, name.isEmpty() ? "document" : name);
            // A file of the same name is overwritten, so each name holds only its latest download.
            Files.write(file.toPath(), body);
            return new DocumentRef(FileProvider.getUriForFile(context, file), mimeType);
        } finally {
            // The finally block disconnects on every path, including each of the IOExceptions
            // thrown above.
            connection.disconnect();
        }
    }

    /** Empties the document folder, and removes the folder itself too when asked. */
    public static void clearDocumentCache(Context context, boolean removeFolder) {
        File folder = documentFolder(context);
        // listFiles returns null when the folder does not exist, and then there is nothing to
        // delete.
        File[] files = folder.listFiles();
        if (files != null) {
            for (File file : files) file.delete();
        }
        if (removeFolder) folder.delete();
    }
}
