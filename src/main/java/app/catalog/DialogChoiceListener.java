/*
 * Routes clicks from three dialogs by the kind given at construction. The account menu's last
 * option opens a logout confirmation whose listener is this same class, the confirmation tears
 * down web pages and cookies once, and the sort picker applies the chosen order to the catalog
 * screen. target must be the MainActivity for the first two kinds and a CarCatalogScreen
 * otherwise.
 */
package app.catalog;

import android.content.DialogInterface;
import android.webkit.CookieManager;

import app.dialog.AlertDialogBuilder;
import app.dialog.params.AlertParams;
import ru.lansavia.client.MainActivity;

// Dispatches the account menu, the logout confirmation and the catalog sort choice.
public final class DialogChoiceListener implements DialogInterface.OnClickListener {
    public final int kind;
    /**
     * onClick casts this according to kind, so a mismatched pairing fails with ClassCastException.
     */
    public final Object target;

    public static final int ACCOUNT_MENU = 0;
    public static final int LOGOUT_CONFIRM = 1;
    public static final int SORT_CHOICE = 2;

    public DialogChoiceListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (kind) {
                    // which is the tapped item index: 0 opens login, 1 and 2 open account paths,
                    // and any other index, such as 3, asks to confirm logout.
                    case ACCOUNT_MENU: {
                        MainActivity activity = (MainActivity) target;
                        if (which == 0) activity.showLoginDialog("");
                        else if (which == 1) activity.openAccountAction("/lk");
                        else if (which == 2) activity.openAccountAction("/lk/demo");
                        else {
                            AlertDialogBuilder builder = new AlertDialogBuilder(activity);
                            AlertParams params = (AlertParams) builder.params;
                            params.title = "Выйти из кабинета?";
                            params.message = UrlUtils.addNonBreakingSpaces("Для следующего входа понадобится новая разовая ссылка. Сохранённые машины и заметки останутся на телефоне.");
                            params.negativeText = "Остаться";
                            params.positiveText = "Выйти";
                            params.positiveListener = new DialogChoiceListener(LOGOUT_CONFIRM, activity);
                            builder.create().show();
                        }
                        break; }
                    case LOGOUT_CONFIRM: {
                        MainActivity activity = (MainActivity) target;
                        // The disabled flag makes a second confirmation tap a no-op, so the
                        // teardown below runs only once.
                        if (activity.disabled) break;
                        activity.disabled = true;
                        // Bumping the generation makes pending DocumentDownloadTask runs with the
                        // old value skip their download.
                        activity.lastRequestTime++;
                        activity.showOrderScreen();
                        // Each page reference is cleared right after destroying it, so later code
                        // does not reach a destroyed page.
                        MainActivity.destroyPage(activity.accountPage); activity.accountPage = null;
                        MainActivity.destroyPage(activity.howItWorksPage); activity.howItWorksPage = null;
                        MainActivity.destroyPage(activity.searchPage); activity.searchPage = null;
                        CookieManager cookies = CookieManager.getInstance();
                        // Cookie removal completes asynchronously and reports to LogoutCallback.
                        cookies.removeAllCookies(new LogoutCallback(activity));
                        break; }
                    // Reached for SORT_CHOICE and any unknown kind; which is the index of the
                    // picked sort option.
                    default: {
                        CarCatalogScreen screen = (CarCatalogScreen) target;
                        screen.sortMode = which;
                        screen.updateList();
                        // Jumps back to the first row for the new order; the dialog is dismissed
                        // explicitly because a single-choice list does not close on its own.
                        screen.listView.setSelection(0);
                        dialog.dismiss();
                        break; }
                }
            }
        }
