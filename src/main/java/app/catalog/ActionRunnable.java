/*
 * Runs one fixed UI action on the main activity, chosen by the integer code given at construction,
 * so one Runnable class can stand for many buttons and links. Codes 0 to 14 open an external link,
 * an account path, an information page or the login dialog. Code 15 switches the bottom bar to the
 * cars tab. Any other code, including a negative one, shows a snackbar with a fixed error message.
 */
package app.catalog;

import ru.lansavia.client.MainActivity;
import ru.lansavia.client.R;

public final class ActionRunnable implements Runnable {
    public final int action;
    public final MainActivity activity;

    public ActionRunnable(MainActivity activity, int code) {
        this.action = code;
        this.activity = activity;
    }

    @Override
    public final void run() {
        int code = this.action;
        MainActivity activity = this.activity;
        // Codes are matched by value, so renumbering a case changes what every caller passing that
        // number triggers. Several codes lead to the same call: 0 and 11 open the same link, as do
        // 8 and 12, and 3 and 5 open the same account path.
        switch (code) {
            case 0:
                int i = MainActivity.DEFAULT_INDEX;
                activity.openExternalLink("https://t.me/example_bot");
                break;
            case 1:
                int i2 = MainActivity.DEFAULT_INDEX;
                activity.openAccountAction("/lk");
                break;
            case 2:
                int i3 = MainActivity.DEFAULT_INDEX;
                activity.showLoginDialog("");
                break;
            case 3:
                int i4 = MainActivity.DEFAULT_INDEX;
                activity.openAccountAction("/lk/demo");
                break;
            case 4:
                int i5 = MainActivity.DEFAULT_INDEX;
                activity.openAccountAction("/lk/udalenie");
                break;
            case 5:
                int i6 = MainActivity.DEFAULT_INDEX;
                activity.openAccountAction("/lk/demo");
                break;
            case 6:
                int i7 = MainActivity.DEFAULT_INDEX;
                activity.openHowItWorksPage("/rastamozhka");
                break;
            case 7:
                int i8 = MainActivity.DEFAULT_INDEX;
                activity.openHowItWorksPage("/kak-my-rabotaem");
                break;
            case 8:
                int i9 = MainActivity.DEFAULT_INDEX;
                activity.openExternalLink("https://max.ru/example_bot");
                break;
            case 9:
                int i10 = MainActivity.DEFAULT_INDEX;
                activity.openHowItWorksPage("/podbor-avto");
                break;
            case 10:
                int i11 = MainActivity.DEFAULT_INDEX;
                // The tel: and mailto: schemes go through openExternalLink just like web links,
                // and that method decides how they are opened.
                activity.openExternalLink("tel:+70000000000");
                break;
            case 11:
                int i12 = MainActivity.DEFAULT_INDEX;
                activity.openExternalLink("https://t.me/example_bot");
                break;
            case 12:
                int i13 = MainActivity.DEFAULT_INDEX;
                activity.openExternalLink("https://max.ru/example_bot");
                break;
            case 13:
                int i14 = MainActivity.DEFAULT_INDEX;
                activity.openExternalLink("mailto:info@autodealer.example");
                break;
            case 14:
                int i15 = MainActivity.DEFAULT_INDEX;
                activity.openHowItWorksPage("/politika-konfidencialnosti");
                break;
            case 15:
                // Unlike the other cases, this opens no page; it only changes the bottom bar's
                // selected item to the cars tab.
                activity.bottomNav.setSelectedItemId(R.id.tab_cars);
                break;
            default:
                int i16 = MainActivity.DEFAULT_INDEX;
                // Reached for any code outside 0 to 15.
                activity.showSnackbar("Не удалось загрузить документ. Проверьте соединение и вход в кабинет.");
                break;
        }
    }
}
