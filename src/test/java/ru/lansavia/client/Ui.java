package ru.lansavia.client;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;

/** Test helpers: launch the app and wait for the catalog, find and tap views by their text. */
final class Ui {
    static MainActivity launch() throws Exception {
        return waitForCatalog(Robolectric.buildActivity(MainActivity.class).setup().get());
    }

    static MainActivity waitForCatalog(MainActivity activity) throws Exception {
        for (int i = 0; i < 200 && activity.carsView.loading; i++) {
            Thread.sleep(20);
            idle();
        }
        return activity;
    }

    /** The URL the page's WebView was last told to load. */
    static String loaded(app.catalog.BrowserTab page) {
        return shadowOf((android.webkit.WebView) page.webView).getLastLoadedUrl();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The first shown TextView (buttons included) under root whose text contains part, or null. */
    static TextView find(View root, String part) {
        if (root instanceof TextView && root.isShown() && ((TextView) root).getText().toString().replace('\u00a0', ' ').contains(part)) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = find(((ViewGroup) root).getChildAt(i), part);
                if (found != null) return found;
            }
        }
        return null;
    }

    static void tap(View root, String part) {
        TextView view = find(root, part);
        if (view == null) throw new AssertionError("No view with text " + part);
        view.performClick();
        idle();
    }

    /** The first view of that type under root, or null. */
    static <T extends View> T findType(View root, Class<T> type) {
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = findType(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Taps item position of the list in the newest dialog. */
    static void pickInDialog(int position) {
        android.widget.ListView list = findType(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), android.widget.ListView.class);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        idle();
    }

    static String text(View root) {
        StringBuilder all = new StringBuilder();
        if (root instanceof TextView && root.isShown()) all.append(((TextView) root).getText()).append('\n');
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) all.append(text(((ViewGroup) root).getChildAt(i)));
        }
        return all.toString().replace('\u00a0', ' ');
    }
}
