/*
 * End-to-end Robolectric tests of the order tab's account area, run with the SiteRule class rule:
 * opening the account and the sample order, the login-by-link dialog, logging out from the account
 * menu, and incoming VIEW links. The Ui helpers launch the activity, tap views by their text, let
 * queued work run, and report the URL an account page loaded. Several checks depend on the
 * order-tab placeholder text being shown whenever no account page is current.
 */
package ru.lansavia.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.net.Uri;
import android.webkit.CookieManager;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.io.File;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import app.catalog.BrowserTab;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    @ClassRule
    public static final SiteRule site = new SiteRule();

    /**
     * A valid login link is the /lk path followed by a long token of letters, digits, "_" and "-";
     * the dialog check accepts it and rejects "/lk/short".
     */
    private static final String LOGIN = "https://autodealer.example/lk/0123456789abcdefABCDEF_-01234567";

    private static MainActivity onOrderTab() throws Exception {
        MainActivity activity = Ui.launch();
        // The tests start on the order tab, which shows the placeholder until an account page
        // becomes current.
        activity.bottomNav.setSelectedItemId(R.id.tab_order);
        return activity;
    }

    @Test
    public void orderTabOpensTheAccountAndTheSampleOrderAndKeepsThePage() throws Exception {
        MainActivity activity = onOrderTab();
        assertTrue(Ui.text(activity.contentFrame).contains("Ваш автомобиль в пути"));
        Ui.tap(activity.contentFrame, "Открыть мой кабинет");
        assertSame(activity.accountPage, activity.currentPage);
        assertEquals("https://autodealer.example/lk", Ui.loaded(activity.accountPage));
        activity.bottomNav.setSelectedItemId(R.id.tab_cars);
        activity.bottomNav.setSelectedItemId(R.id.tab_order);
        // Switching tabs and coming back keeps the same BrowserTab object as the current page.
        assertSame(activity.accountPage, activity.currentPage);
        // Back leaves the account page and shows the placeholder again, where the sample-order
        // button can be tapped.
        activity.onBackPressed();
        Ui.tap(activity.contentFrame, "Посмотреть пример заказа");
        assertEquals("https://autodealer.example/lk/demo", Ui.loaded(activity.accountPage));
    }

    @Test
    public void loginDialogPastesAndOpensOnlyAValidOneTimeLink() throws Exception {
        MainActivity activity = onOrderTab();
        ClipboardManager clipboard = activity.getSystemService(ClipboardManager.class);
        Ui.tap(activity.contentFrame, "Войти по ссылке");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        TextInputEditText field = Ui.findType(dialog.getWindow().getDecorView(), TextInputEditText.class);
        clipboard.setPrimaryClip(ClipData.newPlainText("link", "https://autodealer.example/lk/short"));
        Ui.tap(dialog.getWindow().getDecorView(), "Вставить ссылку");
        assertEquals("https://autodealer.example/lk/short", field.getText().toString());
        // An invalid link leaves the positive button disabled and shows an error under the field,
        // and the click that follows does not close the dialog.
        assertFalse(dialog.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled());
        assertNotNull(Ui.findType(dialog.getWindow().getDecorView(), TextInputLayout.class).getError());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(dialog.isShowing());

        // Spaces and a newline around a valid link are still accepted, and the page loads the link
        // without them.
        clipboard.setPrimaryClip(ClipData.newPlainText("link", "  " + LOGIN + "\n"));
        Ui.tap(dialog.getWindow().getDecorView(), "Вставить ссылку");
        assertTrue(dialog.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Ui.idle();
        assertFalse(dialog.isShowing());
        // A successful login clears the field.
        assertEquals("", field.getText().toString());
        assertEquals(LOGIN, Ui.loaded(activity.accountPage));
        assertSame(activity.accountPage, activity.currentPage);
    }

    @Test
    public void accountMenuLogsOutAfterAskingAndClearsTheSession() throws Exception {
        MainActivity activity = onOrderTab();
        activity.toolbar.getMenu().performIdentifierAction(R.id.action_account, 0);
        // This list entry opens the account page, as the loaded URL shows; entry 3 below leads to
        // the logout confirmation.
        Ui.pickInDialog(1);
        assertEquals("https://autodealer.example/lk", Ui.loaded(activity.accountPage));
        BrowserTab oldPage = activity.accountPage;
        // A cookie and a cached document are planted in the folder CardUi.documentFolder uses, so
        // the test can check that logout removes both.
        CookieManager.getInstance().setCookie("https://autodealer.example", "session=abc");
        File documents = new File(activity.getCacheDir(), "documents");
        documents.mkdirs();
        new File(documents, "dogovor.pdf").createNewFile();

        activity.toolbar.getMenu().performIdentifierAction(R.id.action_account, 0);
        Ui.pickInDialog(3);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(Ui.text(confirm.getWindow().getDecorView()).contains("Выйти из кабинета?"));
        ((AlertDialog) confirm).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Ui.idle();
        // Logout clears the cookies and the documents, replaces accountPage with a new tab, leaves
        // no current page, and shows the placeholder with a logged-out message; the account menu
        // item stays.
        assertNull(CookieManager.getInstance().getCookie("https://autodealer.example"));
        assertFalse(new File(documents, "dogovor.pdf").exists());
        assertNotSame(oldPage, activity.accountPage);
        assertNull(activity.currentPage);
        assertTrue(Ui.text(activity.contentFrame).contains("Ваш автомобиль в пути"));
        assertTrue(Ui.text(activity.getWindow().getDecorView()).contains("Вы вышли из кабинета"));
        assertNotNull(activity.toolbar.getMenu().findItem(R.id.action_account));
    }

    @Test
    public void linksIntoTheAppOpenTheLoginTheCarOrTheAccountPages() throws Exception {
        // The login link arrives with a non-ASCII host, and the dialog field is expected to hold
        // LOGIN exactly.
        Intent login = new Intent(Intent.ACTION_VIEW, Uri.parse(LOGIN.replace("autodealer", "автодилер")));
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, login).setup();
        MainActivity activity = Ui.waitForCatalog(controller.get());
        TextInputEditText field = Ui.findType(ShadowDialog.getLatestDialog().getWindow().getDecorView(), TextInputEditText.class);
        assertEquals(LOGIN, field.getText().toString());
        ShadowDialog.getLatestDialog().dismiss();

        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("https://autodealer.example/v-nalichii/kia-rio-2019")));
        // A car link from the catalog selects that car in carsView, keyed by its full URL.
        assertEquals("https://autodealer.example/v-nalichii/kia-rio-2019", activity.carsView.selectedId);
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("https://autodealer.example/kontakty")));
        // Another page of the site leaves the cars tab shown and sets no account page.
        assertEquals(R.id.tab_cars, activity.currentTab);
        assertNull(activity.currentPage);
        // Any /lk path, not only a login token, opens in the account page.
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("https://autodealer.example/lk/udalenie")));
        assertEquals("https://autodealer.example/lk/udalenie", Ui.loaded(activity.accountPage));
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("https://autodealer.example/lk/demo")));
        assertEquals("https://autodealer.example/lk/demo", Ui.loaded(activity.accountPage));
        assertSame(activity.accountPage, activity.currentPage);
    }
}
