/*
 * Static helpers that classify URLs against the site: whether a URL is HTTPS on the site's own
 * host, and whether its path is a catalog page, an account link or the admin area. A helper also
 * adjusts display text. Each check parses through parseUri, which returns null rather than
 * throwing, and matches are rebuilt on the canonical host by toSiteUrl.
 */
package app.catalog;

import java.net.URI;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.regex.Pattern;

public abstract class UrlUtils {
    public static final Pattern catalogPathPattern;
    public static final HashSet catalogPaths;
    public static final Pattern lkPathPattern;
    public static final HashSet contactSchemes = new HashSet(Arrays.asList("tel", "mailto", "tg", "max"));
    public static final HashSet metricaHosts = new HashSet(Arrays.asList("mc.yandex.ru", "mc.yandex.com", "mc.yandex.com.tr", "yandexmetrika.com"));

    static {
        catalogPaths = new HashSet(Arrays.asList("/novye", "/v-nalichii", "/rastamozhka", "/kak-my-rabotaem"));
        // An account path is /lk/ followed by exactly 32 letters, digits, underscores or hyphens,
        // and matches() requires the whole path to fit.
        lkPathPattern = Pattern.compile("/lk/[A-Za-z0-9_-]{32}");
        catalogPathPattern = Pattern.compile("/(novye|v-nalichii)/[A-Za-z0-9_-]+");
    }

    // Binds short prepositions and conjunctions to the following word with a non-breaking space.
    public static String addNonBreakingSpaces(String text) {
        // Two passes are needed because a match consumes the spaces after a short word, which
        // leaves a short word right after it with no separator to match on. With two short words
        // before a longer word, the first pass binds only the first short word. The second pass
        // binds the other one, because the non-breaking space inserted before it now serves as its
        // separator.
        for (int pass = 0; pass < 2; pass++) {
            text = text.replaceAll("(?iu)(^|[\\s\u00a0(\u00ab\u201e])((?:в|во|на|с|со|к|ко|у|о|об|от|до|из|за|по|под|над|при|для|без|и|а|но|или|не)) +(?=\\S)", "$1$2\u00a0");
        }
        // Binds a spaced dash to the word before it.
        return text.replace(" — ", "\u00a0— ");
    }

    public static String getCatalogPath(String url) {
        URI uri = parseUri(url);
        // isOwnHttpsUrl is checked first and rejects any URL that fails to parse, so uri is not
        // null when getRawPath runs. The result keeps only the path, so the query and fragment are
        // dropped and the host spelling becomes the canonical one.
        if (isOwnHttpsUrl(url) && catalogPathPattern.matcher(uri.getRawPath()).matches()) {
            return toSiteUrl(uri.getRawPath());
        }
        return null;
    }

    public static String getLkPath(String url) {
        URI uri = parseUri(url);
        // Unlike catalog paths, an account link is rejected if it carries a query or a fragment.
        if (isOwnHttpsUrl(url) && uri.getRawQuery() == null && uri.getRawFragment() == null && lkPathPattern.matcher(uri.getRawPath()).matches()) {
            return toSiteUrl(uri.getRawPath());
        }
        return null;
    }

    public static boolean isAdminUrl(String url) {
        URI uri = parseUri(url);
        // An unparseable URL counts as admin, as does any exception while normalizing below.
        if (uri == null) {
            return true;
        }
        try {
            // Normalizing resolves dot segments, so a path such as /a/../admin/x is matched as
            // /admin/x.
            String path = new URI(null, null, uri.getPath(), null).normalize().getPath();
            if (!path.equals("/admin")) {
                // Matches /admin itself and anything under /admin/, but not a path such as
                // /administrator.
                if (!path.startsWith("/admin/")) {
                    return false;
                }
            }
            return true;
        } catch (Exception e) {
            return true;
        }
    }

    public static boolean isOwnHttpsUrl(String url) {
        URI uri = parseUri(url);
        if (uri == null) {
            return false;
        }
        if (!"https".equalsIgnoreCase(uri.getScheme())) {
            return false;
        }
        // A URL carrying user info before the host is rejected.
        if (uri.getRawUserInfo() != null) {
            return false;
        }
        String rawAuthority = uri.getRawAuthority();
        if (rawAuthority == null) {
            return false;
        }
        // The authority includes any port and is compared in lowercase. Only the site's host
        // passes, in its ASCII or Cyrillic spelling, either bare or with an explicit :443.
        String authority = rawAuthority.toLowerCase(Locale.ROOT);
        if (!authority.equals("autodealer.example")) {
            if (!authority.equals("autodealer.example:443")) {
                if (!authority.equals("автодилер.example")) {
                    return authority.equals("автодилер.example:443");
                }
            }
        }
        return true;
    }

    public static URI parseUri(String url) {
        try {
            // Null becomes an empty string and surrounding whitespace is trimmed. Any syntax error
            // returns null rather than throwing.
            return new URI(url == null ? "" : url.trim());
        } catch (Exception e) {
            return null;
        }
    }

    public static String toSiteUrl(String path) {
        // The path must start with a slash, as the matched raw paths from its callers do.
        return "https://autodealer.example" + path;
    }
}
