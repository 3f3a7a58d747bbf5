/*
 * A TextWatcher whose only active callback is onTextChanged, with kind choosing what a change
 * does. Kind 0 turns the typed text into a normalized search query for a CarCatalogScreen,
 * refreshes its list and scrolls back to the top. Any other kind runs a Runnable on every change.
 */
package app.catalog;

import android.text.Editable;
import android.text.TextWatcher;

import java.text.Normalizer;
import java.util.Locale;

public final class TextWatcherAdapter implements TextWatcher {
    public final int kind;

    public final Object target;
    public TextWatcherAdapter(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }
    private void afterSearchChanged(Editable s) {
    }
    private void afterRunnableChanged(Editable s) {
    }
    private void beforeSearchChanged(int start, int count, int after, CharSequence sequence) {
    }
    private void beforeRunnableChanged(int start, int count, int after, CharSequence sequence) {
    }
    @Override
    public final void afterTextChanged(Editable s) {
    }
    @Override
    public final void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
    }
    @Override
    public final void onTextChanged(CharSequence sequence, int start, int before, int count) {
        int kind = this.kind;
        Object obj = this.target;
        switch (kind) {
            case 0: {
                CarCatalogScreen controller = (CarCatalogScreen) obj;
                String source = sequence.toString();
                String base = Normalizer.normalize(source, Normalizer.Form.NFKC);
                Locale loc = CatalogRepository.RUSSIAN_LOCALE;
                // The query is NFKC-normalized, lowercased with the catalog's locale, has code
                // point 1105 mapped to 1077, has each run of non-letters and non-digits collapsed
                // to one space, and is trimmed. For example, "  Red-Car 2020! " becomes "red car
                // 2020".
                String query = base.toLowerCase(loc).replace((char) 1105, (char) 1077).replaceAll("[^\\p{L}\\p{N}]+", " ").trim();
                controller.searchQuery = query;
                controller.updateList();
                // The list is scrolled back to the first row because the filtered results no
                // longer match the earlier scroll position.
                controller.listView.setSelection(0);
                return;
            }
            default: {
                Runnable callback = (Runnable) obj;
                callback.run();
                return;
            }
        }
    }
}
