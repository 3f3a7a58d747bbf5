package app.catalog;

import java.text.Normalizer;
import java.util.List;

/** Immutable catalog DTO with precomputed cyrillic-aware search text. */
public final class CatalogItem {
    public final String title;
    public final String url;
    public final boolean inStock;
    public final long priceRub;
    public final String subtitle;
    public final String description;
    public final String imageUrl;
    public final List<String> photos;
    public final String searchKey;

    public CatalogItem(String title, String url, boolean inStock, long priceRub, String subtitle, String description, String imageUrl, List<String> photos) {
        this.title = title;
        this.url = url;
        this.inStock = inStock;
        this.priceRub = priceRub;
        this.subtitle = subtitle;
        this.description = description;
        this.imageUrl = imageUrl;
        this.photos = photos;
        // The key is NFKC, lower-cased, with ё folded to е and every non-letter, non-digit run
        // collapsed to one space. "Lada Granta" + "1.6 MT" becomes "lada granta 1 6 mt".
        this.searchKey = Normalizer.normalize(title + " " + subtitle, Normalizer.Form.NFKC).toLowerCase(CatalogRepository.RUSSIAN_LOCALE).replace('ё', 'е').replaceAll("[^\\p{L}\\p{N}]+", " ").trim();
    }

    /** Formats the price in rubles; a missing price shows a request note and new cars get an "from" prefix. */
    public String formatPrice() {
        if (priceRub <= 0) return "Цена по запросу";
        // Narrow no-break spaces from grouping become ordinary no-break spaces. 1250000 gives "1
        // 250 000 ₽" in stock and "от 1 250 000 ₽" otherwise.
        String digits = String.format(CatalogRepository.RUSSIAN_LOCALE, "%,d", priceRub).replace('\u202F', '\u00A0');
        return (inStock ? "" : "от\u00A0") + digits + "\u00A0₽";
    }
}
