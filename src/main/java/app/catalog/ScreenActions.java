/*
 * Runs one catalog-screen action chosen by kind. The actions are opening the sort dialog, marking
 * a stale catalog as offline, clearing the selected detail, clearing the search field, and, for
 * any other kind value, reloading the catalog.
 */
package app.catalog;

import app.dialog.AlertDialogBuilder;
import app.dialog.params.AlertParams;

/** Search UI actions owned by the native catalog screen. */
public final class ScreenActions implements Runnable {
    public final int kind;
    public final CarCatalogScreen screen;

    private static final int OPEN_SORT_DIALOG = 0;
    private static final int SHOW_STALE_NOTICE = 1;
    private static final int CLEAR_DETAIL_SELECTION = 2;
    private static final int CLEAR_SEARCH = 3;

    public ScreenActions(CarCatalogScreen screen, int kind) {
        this.kind = kind;
        this.screen = screen;
    }

                @Override
                public void run() {
                    switch (kind) {
                        case OPEN_SORT_DIALOG: {
                            screen.hideKeyboard();
                            // The dialog checks the current sortMode and reports picks through a
                            // SORT_CHOICE DialogChoiceListener, which updates this same screen.
                            AlertDialogBuilder builder = new AlertDialogBuilder(screen.activity);
                            AlertParams params = (AlertParams) builder.params;
                            params.title = "Сортировка";
                            int checked = screen.sortMode;
                            DialogChoiceListener listener = new DialogChoiceListener(DialogChoiceListener.SORT_CHOICE, screen);
                            params.items = CarCatalogScreen.sortOptions;
                            params.itemsListener = listener;
                            params.checkedItem = checked;
                            params.singleChoice = true;
                            params.negativeText = "Закрыть";
                            builder.create().show();
                            break;
                        }
                        case SHOW_STALE_NOTICE:
                            // This does nothing while a refresh is running. Otherwise the screen
                            // switches to offline, leaves the loading state, redraws the list and,
                            // if a vehicle is selected, redraws its detail too.
                            if (!screen.refreshing) {
                                screen.offline = true;
                                screen.loading = false;
                                screen.updateList();
                                if (screen.selectedId != null) screen.showDetail();
                            }
                            break;
                        case CLEAR_DETAIL_SELECTION:
                            screen.clearSelection();
                            break;
                        case CLEAR_SEARCH:
                            screen.searchInput.setText("");
                            break;
                        // Any kind beyond 3, such as 4, lands here and reloads the catalog.
                        default:
                            screen.loadCatalog();
                            break;
                    }
                }
            }
