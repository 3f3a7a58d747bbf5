package app.catalog;

import android.util.AtomicFile;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Strict public catalog DTO reader. Invalid/untrusted entries are omitted; optional remote links fail closed. */
public final class CatalogRepository {
    // The app keeps only the last successfully validated catalog, replacing it
    // atomically.
    public static final String catalogEndpoint = UrlUtils.toSiteUrl("/api/mobile/catalog");
    /**
     * Used for lower-casing search keys and for grouping digits in prices.
     */
    public static final Locale RUSSIAN_LOCALE = new Locale("ru", "RU");
    public final AtomicFile file;

    public CatalogRepository(File root) {
        file = new AtomicFile(new File(root, "catalog-v1.json"));
    }

    /**
     * The cached copy goes through the same validation as a fresh download.
     */
    public List readCached() throws java.io.IOException, JSONException {
        try (FileInputStream input = file.openRead()) {
            return parseCatalog(readAll(input));
        }
    }

    public List refresh() throws java.io.IOException, JSONException {
        // The body is parsed before it is written, so an invalid response never replaces the
        // cache.
        byte[] body = fetchBytes(catalogEndpoint, "application/json");
        List parsed = parseCatalog(body);
        FileOutputStream output = null;
        try {
            output = file.startWrite();
            output.write(body);
            file.finishWrite(output);
            return parsed;
        } catch (IOException writeFailure) {
            if (output != null) file.failWrite(output);
            // A non-critical cache-write failure still has a complete, validated
            // catalog that the native screen can use.
            return parsed;
        }
    }

    public static List parseCatalog(byte[] bytes) throws JSONException {
        // The root must be an object with a "cars" array, or a JSONException is thrown.
        JSONArray source = new JSONObject(new String(bytes, StandardCharsets.UTF_8)).getJSONArray("cars");
        // More than 2000 entries rejects the whole response.
        if (source.length() > 2000) throw new JSONException("Unexpected catalog size");
        ArrayList<CatalogItem> items = new ArrayList<>();
        Set<String> seenUrls = new LinkedHashSet<>();
        for (int i = 0; i < source.length(); i++) {
            JSONObject raw = source.optJSONObject(i);
            // Non-object array slots are skipped.
            if (raw == null) continue;
            String url = UrlUtils.getCatalogPath(raw.optString("url"));
            String title = optTrimmed(raw, "title", 180);
            String category = raw.optString("category");
            boolean stock = category.equals("stock");
            // The category must be exactly "stock" or "new", and the trimmed title must be
            // non-empty.
            if (url == null || title.isEmpty() || (!stock && !category.equals("new"))) continue;
            URI parsed = URI.create(url);
            String path = parsed.getPath();
            String permitted = stock ? "/v-nalichii/" : "/novye/";
            // Stock paths must be under /v-nalichii/ and new ones under /novye/. For a repeated
            // URL only the first entry is kept.
            if (!path.startsWith(permitted) || !seenUrls.add(url)) continue;
            // Insertion order is kept and duplicate photos are dropped.
            Set<String> photos = new LinkedHashSet<>();
            String imageUrl = sanitizeImageUrl(raw.optString("imageUrl"));
            JSONArray imagesArray = raw.optJSONArray("images");
            if (imagesArray != null) {
                // Only the first 30 slots are examined. Invalid ones still use up a slot.
                for (int imageIndex = 0; imageIndex < Math.min(imagesArray.length(), 30); imageIndex++) {
                    String photo = sanitizeImageUrl(imagesArray.optString(imageIndex));
                    if (photo != null) photos.add(photo);
                }
            }
            // Older or partially invalid catalog entries may have only imageUrl;
            // it must still appear in the detail gallery.
            if (photos.isEmpty() && imageUrl != null) photos.add(imageUrl);
            // With an invalid imageUrl and images [a, b], the cover becomes a.
            if (imageUrl == null && !photos.isEmpty()) imageUrl = photos.iterator().next();
            items.add(new CatalogItem(
                    title,
                    url,
                    stock,
                    raw.optLong("priceRub", 0),
                    optTrimmed(raw, "subtitle", 260),
                    optTrimmed(raw, "description", 4000),
                    imageUrl,
                    Collections.unmodifiableList(new ArrayList<>(photos))));
        }
        // A non-empty public catalog that exposes no usable card is a malformed
        // response rather than an accidental filter, so keep the last cache.
        if (source.length() > 0 && items.isEmpty()) throw new JSONException("Missing vehicle data");
        return Collections.unmodifiableList(items);
    }

    /** Trimmed string value cut to maxLength; a JSON null gives an empty string. */
    public static String optTrimmed(JSONObject raw, String key, int maxLength) {
        // isNull is also true for a missing key.
        if (raw.isNull(key)) return "";
        String value = raw.optString(key).trim();
        // The cut is by UTF-16 units. A 200-character title keeps its first 180.
        return value.length() <= maxLength ? value : value.substring(0, maxLength);
    }

    /** Accepts only site photo paths without query or fragment and returns their site URL. */
    public static String sanitizeImageUrl(String raw) {
        URI url = UrlUtils.parseUri(raw);
        // The URL must be an own-site https URL with no query and no fragment.
        if (url == null || !UrlUtils.isOwnHttpsUrl(raw) || url.getRawFragment() != null || url.getRawQuery() != null) return null;
        String path = url.getPath();
        if (path == null || (!path.startsWith("/katalog/") && !path.startsWith("/media/stock/"))) return null;
        // Store only retained public asset paths, never caller-controlled host,
        // port, personal data, or another server object passed through `raw`.
        if (!path.matches("/(?:[A-Za-z0-9_-][A-Za-z0-9._-]*/)*[A-Za-z0-9_-][A-Za-z0-9._-]*\\.(?i:webp|avif|jpe?g|png)")) return null;
        // The URL is rebuilt from the path alone.
        return UrlUtils.toSiteUrl(path);
    }

    /** Requires a trusted endpoint, no redirects, the expected content type and a bounded body. */
    public static byte[] fetchBytes(String requestedUrl, String expectedContentType) throws IOException {
        // The endpoint is checked before any connection is opened.
        if (!UrlUtils.isOwnHttpsUrl(requestedUrl)) throw new IOException("Untrusted endpoint");
        HttpURLConnection connection = (HttpURLConnection) URI.create(requestedUrl).toURL().openConnection();
        // A redirect then fails the 200 check below.
        connection.setInstanceFollowRedirects(false);
        connection.setConnectTimeout(8000);
        connection.setReadTimeout(12000);
        connection.setRequestProperty("Accept", expectedContentType);
        try {
            if (connection.getResponseCode() != 200) throw new IOException("Catalog request failed");
            String contentType = connection.getContentType();
            String normalized = contentType == null ? "" : contentType.toLowerCase(Locale.ROOT);
            // Image requests accept any image/ type. Everything else needs an application/json
            // prefix, so a charset parameter is allowed.
            if (!normalized.startsWith(expectedContentType.startsWith("image/") ? "image/" : "application/json"))
                throw new IOException("Unexpected response type");
            // A missing length is still capped below while streaming.
            if (connection.getContentLength() > 4 * 1024 * 1024) throw new IOException("Response too large");
            try (InputStream stream = connection.getInputStream()) {
                return readAll(stream);
            }
        } finally {
            // Runs on every path, including thrown exceptions.
            connection.disconnect();
        }
    }

    public static byte[] readAll(InputStream input) throws IOException {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int read;
        // If the loading thread is interrupted, stop promptly instead of
        // continuing to read and allocate.
        while ((read = input.read(buffer)) != -1) {
            if (Thread.currentThread().isInterrupted()) throw new IOException("Request cancelled");
            // The cap counts buffered bytes. With 100 bytes left under 4 MiB, a full 8192-byte
            // read is rejected.
            if (output.size() + read > 4 * 1024 * 1024) throw new IOException("Response too large");
            output.write(buffer, 0, read);
        }
        return output.toByteArray();
    }
}
