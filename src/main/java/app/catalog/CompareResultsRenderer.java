/*
 * Builds a comparison screen for two saved vehicles. accept marks the activity as being in compare
 * mode and asks it for a fresh scroll container. It then adds the title, the saved price, optional
 * specifications and notes as paired rows through CardUi, and refreshes the toolbar last.
 */
package app.catalog;

import android.widget.LinearLayout;

import java.util.function.BiConsumer;

import app.ui.CardUi;
import ru.lansavia.client.MainActivity;

/** Renders the side-by-side comparison of two saved vehicles. */
public final class CompareResultsRenderer implements BiConsumer<SavedCar, SavedCar> {
            public final MainActivity activity;

            public CompareResultsRenderer(MainActivity activity) { this.activity = activity; }

            @Override
            /** Renders two vehicles in one scrollable comparison. */
            public void accept(SavedCar first, SavedCar second) {
                MainActivity activity = this.activity;
                // The flag is set before the toolbar refresh at the end, so updateToolbar sees
                // compare mode.
                activity.compareMode = true;
                LinearLayout content = activity.createScrollContent();
                activity.addTitle(content, "Сравнение машин");
                activity.addBodyText(content, "Цены сохранены вместе с карточками. Актуальную стоимость уточняйте в каталоге.", 14);
                CardUi.addCompareRow(activity, content, first.title, second.title, 19, true);
                CardUi.addSectionHeader(activity, content, "Цена при сохранении");
                CardUi.addCompareRow(activity, content, CardUi.formatSavedPrice(first), CardUi.formatSavedPrice(second), 16, true);
                // The specifications section appears when at least one side has non-blank text; a
                // blank side then shows a dash.
                if (!first.description.trim().isEmpty() || !second.description.trim().isEmpty()) {
                    CardUi.addSectionHeader(activity, content, "Характеристики");
                    CardUi.addCompareRow(activity, content, first.description.trim().isEmpty() ? "—" : first.description, second.description.trim().isEmpty() ? "—" : second.description, 15, false);
                }
                CardUi.addSectionHeader(activity, content, "Мои заметки");
                // Notes are always shown, with the same dash for blank text.
                CardUi.addCompareRow(activity, content, first.notes.trim().isEmpty() ? "—" : first.notes, second.notes.trim().isEmpty() ? "—" : second.notes, 15, false);
                activity.updateToolbar();
            }
        }
