/*
 * Robolectric tests that drive MainActivity through its Help tab, a car card, in-app web pages and
 * the account page, then check page loads, started intents, message bar texts and dialogs. The
 * request and FileChooserParams helpers let the tests call a WebView's client and chrome client
 * directly, as the renderer would. The RendererFileChooser shadow is installed for the whole class
 * by @Config, so every file chooser result is parsed through it. The download tests share the
 * activity's executor and the SiteRule server: they wait for the executor, then idle the main
 * looper so that anything the download posted appears.
 */
package ru.lansavia.client;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

import app.catalog.BrowserTab;
import app.catalog.CatalogItem;
import app.catalog.DialogChoiceListener;

/** The Help tab, the request page, what a page may do inside the app, file upload and documents. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WebPagesTest.RendererFileChooser.class)
public class WebPagesTest {
    /**
     * One SiteRule serves the whole class; its server answers the app's requests to the site and
     * records each request by path.
     */
    @ClassRule
    public static final SiteRule site = new SiteRule();
    /**
     * DOCUMENT lies under the account area /lk/ and is the download that succeeds; its bytes are
     * later compared with the served file.
     */
    static final String SITE = "https://autodealer.example", DOCUMENT = SITE + "/lk/dokumenty/dogovor.pdf";

    /** The message bar's text. */
    static String snack(MainActivity activity) {
        // Ui.idle runs first so that a bar shown by the action just taken is in place before its
        // text is read.
        Ui.idle();
        TextView text = activity.findViewById(R.id.snackbar_text);
        // Gives null when no bar is shown, and turns each non-breaking space into a plain one so
        // the expected texts can be typed with ordinary spaces.
        return text == null ? null : text.getText().toString().replace('\u00a0', ' ');
    }

    static MainActivity help(MainActivity activity, String button) {
        // The Help tab is selected before every tap, so the buttons can be reached again even
        // after a previous button opened a page in the content frame.
        activity.bottomNav.setSelectedItemId(R.id.tab_help);
        Ui.tap(activity.contentFrame, button);
        return activity;
    }

    /**
     * The URL and the three flags come from the arguments, so each case of the client's rules
     * (main frame, user gesture, redirect) can be set up on its own.
     */
    static WebResourceRequest request(String url, boolean mainFrame, boolean gesture, boolean redirect) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return mainFrame; }
            public boolean isRedirect() { return redirect; }
            public boolean hasGesture() { return gesture; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Map.of(); }
        };
    }

    @Test
    public void helpButtonsOpenSitePagesInAppAndContactsOutside() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Pairs of a button label and its expected target: a target starting with "/" is a site
        // page that must load inside the app, and any other target must leave the app as an
        // ACTION_VIEW intent.
        String[] pages = {"Калькулятор растаможки", "/rastamozhka", "Как проходит покупка", "/kak-my-rabotaem",
                "Подобрать автомобиль в России", "/podbor-avto", "Политика конфиденциальности", "/politika-konfidencialnosti",
                "Удаление аккаунта", "/lk/udalenie",
                "+7 900 000-00-00", "tel:+70000000000", "Telegram", "https://t.me/example_bot",
                "MAX", "https://max.ru/example_bot", "info@", "mailto:info@autodealer.example"};
        // Steps by two, so pages[i] is the label and pages[i + 1] is its target.
        for (int i = 0; i < pages.length; i += 2) {
            help(activity, pages[i]);
            if (pages[i + 1].startsWith("/")) {
                assertEquals(SITE + pages[i + 1], Ui.loaded(activity.currentPage));
                // The page's container must be the first child of the content frame, so it has
                // replaced what the Help tab showed.
                assertSame(activity.currentPage.container, activity.contentFrame.getChildAt(0));
            } else {
                Intent intent = shadowOf(activity).getNextStartedActivity();
                assertEquals(Intent.ACTION_VIEW, intent.getAction());
                assertEquals(pages[i + 1], intent.getDataString());
            }
        }
        // From here Robolectric only starts intents that some registered activity can handle, and
        // none is registered, so the Telegram link has nowhere to go and the app has to say so.
        shadowOf(activity.getApplication()).checkActivities(true);
        help(activity, "Telegram");
        assertEquals("Не найдено приложение для открытия ссылки", snack(activity));
        // A javascript: link gets its own refusal text, which differs from the one for a missing
        // app.
        activity.openExternalLink("javascript:alert(1)");
        assertEquals("Этот переход недоступен", snack(activity));
    }

    @Test
    public void askingPriceOpensRequestPageUnderItsTitle() throws Exception {
        MainActivity activity = Ui.launch();
        CatalogItem car = (CatalogItem) activity.carsView.cars.get(0);
        activity.carsView.selectCar(car.url);
        // Opening the first car's card and tapping its price button must lead to the request page.
        Ui.tap(activity.contentFrame, "Уточнить цену и наличие");
        Uri page = Uri.parse(Ui.loaded(activity.searchPage));
        // The query is cleared for this comparison because the car's title travels in the hochu
        // parameter, which is checked next.
        assertEquals(SITE + "/zayavka", page.buildUpon().clearQuery().toString());
        assertEquals(car.title, page.getQueryParameter("hochu"));
        assertSame(activity.searchPage, activity.currentPage);
        assertEquals("Запрос по автомобилю", activity.toolbar.getTitle().toString());
    }

    @Test
    public void pageKeepsOwnLinksRefusesAdminAndLetsForeignOutOnlyAfterGesture() throws Exception {
        // The test starts on the in-app page behind "Как проходит покупка" and from there calls
        // that page's WebViewClient and WebChromeClient by hand.
        MainActivity activity = help(Robolectric.buildActivity(MainActivity.class).setup().get(), "Как проходит покупка");
        BrowserTab tab = activity.currentPage;
        WebView view = (WebView) tab.webView;
        WebViewClient client = shadowOf(view).getWebViewClient();
        WebChromeClient chrome = shadowOf(view).getWebChromeClient();

        // false lets the WebView load a link on the site itself, so the link stays in the tab.
        assertFalse(client.shouldOverrideUrlLoading(view, request(SITE + "/o-kompanii", true, false, false)));
        // An /admin/ path is refused even with a gesture, and the refusal message refers to staff.
        assertTrue(client.shouldOverrideUrlLoading(view, request(SITE + "/admin/zakazy", true, true, false)));
        assertTrue(snack(activity).startsWith("Этот раздел предназначен для сотрудников."));
        // A foreign main-frame link with no gesture that is not a redirect is swallowed: the call
        // returns true, yet no activity is started.
        assertTrue(client.shouldOverrideUrlLoading(view, request("https://example.org/a", true, false, false)));
        assertNull(shadowOf(activity).getNextStartedActivity());
        // With a gesture, or as a redirect that has no gesture, the same foreign link is handed to
        // another app.
        for (boolean gesture : new boolean[]{true, false}) {
            assertTrue(client.shouldOverrideUrlLoading(view, request("https://example.org/a", true, gesture, !gesture)));
            assertEquals("https://example.org/a", shadowOf(activity).getNextStartedActivity().getDataString());
        }
        // A subframe request to mc.yandex.ru gets a response whose stream ends at once, so the
        // first read() returns -1.
        assertEquals(-1, client.shouldInterceptRequest(view, request("https://mc.yandex.ru/watch/1", false, false, false)).getData().read());

        // At 40 the bar is shown; at 100 it becomes INVISIBLE, which hides it but keeps its space
        // in the layout.
        chrome.onProgressChanged(view, 40);
        assertEquals(View.VISIBLE, activity.progressBar.getVisibility());
        chrome.onProgressChanged(view, 100);
        assertEquals(View.INVISIBLE, activity.progressBar.getVisibility());

        // onCreateWindow expects a WebViewTransport in message.obj; the chrome client puts a popup
        // WebView into it, which is read back after the call.
        Message message = Message.obtain(new Handler(Looper.getMainLooper()));
        message.obj = view.new WebViewTransport();
        assertTrue(chrome.onCreateWindow(view, false, true, message));
        WebView popup = ((WebView.WebViewTransport) message.obj).getWebView();
        // A link followed inside the popup has to load in the original tab, and the popup has to
        // be destroyed.
        shadowOf(popup).getWebViewClient().shouldOverrideUrlLoading(popup, request(SITE + "/rastamozhka?x=1", true, true, false));
        assertEquals(SITE + "/rastamozhka?x=1", Ui.loaded(tab));
        assertTrue(shadowOf(popup).wasDestroyCalled());

        // A new-car path on the site opens that car in the native catalog: it becomes the selected
        // id and no web page remains current.
        assertTrue(client.shouldOverrideUrlLoading(view, request(SITE + "/novye/geely-monjaro", true, true, false)));
        assertEquals(SITE + "/novye/geely-monjaro", activity.carsView.selectedId);
        assertNull(activity.currentPage);
        // /v-nalichii switches to the Cars tab with no car selected and the kind_used toggle
        // checked.
        assertTrue(client.shouldOverrideUrlLoading(view, request(SITE + "/v-nalichii", true, true, false)));
        assertEquals(R.id.tab_cars, activity.currentTab);
        assertNull(activity.carsView.selectedId);
        assertTrue(((android.widget.Checkable) activity.carsView.kindToggle.findViewById(R.id.kind_used)).isChecked());
    }

    @Test
    public void failedLoadsShowRetryAndLostRendererGetsNewPageInItsPlace() {
        MainActivity activity = help(Robolectric.buildActivity(MainActivity.class).setup().get(), "Калькулятор растаможки");
        BrowserTab tab = activity.currentPage;
        WebView view = (WebView) tab.webView;
        WebViewClient client = shadowOf(view).getWebViewClient();
        // A host lookup failure on the main frame puts an error layout into the tab's container.
        client.onReceivedError(view, request(SITE + "/rastamozhka", true, false, false), new WebResourceError() {
            public int getErrorCode() { return WebViewClient.ERROR_HOST_LOOKUP; }
            public CharSequence getDescription() { return "net::ERR_NAME_NOT_RESOLVED"; }
        });
        assertNotNull(Ui.find((View) tab.container, "Не получилось открыть"));
        // The view is first moved to about:blank, so the next check shows that the retry button
        // itself reloaded /rastamozhka.
        view.loadUrl("about:blank");
        Ui.tap((View) tab.container, "Попробовать ещё раз");
        // Retry removes the error layout and leaves errorLayout null.
        assertNull(tab.errorLayout);
        assertEquals(SITE + "/rastamozhka", Ui.loaded(tab));
        // An HTTP 502 on the main frame also brings up the retry view.
        client.onReceivedHttpError(view, request(SITE + "/rastamozhka", true, false, false),
                new WebResourceResponse("text/html", "UTF-8", 502, "Bad Gateway", Map.of(), null));
        assertNotNull(Ui.find((View) tab.container, "Попробовать ещё раз"));
        // The error view is removed by hand so the SSL case below starts without one.
        tab.removeErrorView();
        boolean[] cancelled = {false};
        // A certificate error has to be cancelled, and it leads to the same error screen.
        client.onReceivedSslError(view, new SslErrorHandler() {
            public void cancel() { cancelled[0] = true; }
        }, new SslError(SslError.SSL_UNTRUSTED, (SslCertificate) null, SITE + "/rastamozhka"));
        assertTrue(cancelled[0]);
        assertNotNull(Ui.find((View) tab.container, "Не получилось открыть"));

        // A crashed renderer is reported as handled; the dead view must be destroyed, and
        // howItWorksPage must become current, sit first in the content frame and load
        // /kak-my-rabotaem.
        assertTrue(client.onRenderProcessGone(view, new RenderProcessGoneDetail() {
            public boolean didCrash() { return true; }
            public int rendererPriorityAtExit() { return 0; }
        }));
        assertTrue(shadowOf(view).wasDestroyCalled());
        assertSame(activity.howItWorksPage, activity.currentPage);
        assertSame(activity.howItWorksPage.container, activity.contentFrame.getChildAt(0));
        assertEquals(SITE + "/kak-my-rabotaem", Ui.loaded(activity.howItWorksPage));
    }

    /** The renderer's part of the file chooser's result, which Robolectric's WebView lacks: the picked URI on OK, else null. */
    @Implements(WebChromeClient.FileChooserParams.class)
    public static class RendererFileChooser {
        /**
         * A RESULT_OK that carries no data URI gives null here. This is why the camera case below
         * still receives its photo: that URI has to come from the app, not from this parser.
         */
        @Implementation
        protected static Uri[] parseResult(int resultCode, Intent data) {
            return resultCode == Activity.RESULT_OK && data != null && data.getData() != null ? new Uri[]{data.getData()} : null;
        }
    }

    /**
     * Opens /lk so that accountPage exists; its WebView owns the file chooser and the download
     * listener that the tests below use.
     */
    static MainActivity accountPage() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.openAccountAction("/lk");
        return activity;
    }

    /**
     * Only the mode and the accept types vary between tests. createIntent returns null, so the
     * chooser intents the tests inspect are built by the app.
     */
    static WebChromeClient.FileChooserParams chooser(int mode, String... types) {
        return new WebChromeClient.FileChooserParams() {
            public int getMode() { return mode; }
            public String[] getAcceptTypes() { return types; }
            public boolean isCaptureEnabled() { return false; }
            public CharSequence getTitle() { return null; }
            public String getFilenameHint() { return null; }
            public Intent createIntent() { return null; }
        };
    }

    /** Waits for the download on the activity's executor, then runs what it posted. */
    static void finishDownload(MainActivity activity) throws Exception {
        // get() blocks until the empty task has run, which follows the queued download when the
        // executor runs tasks in order; Ui.idle then runs what the download posted to the main
        // thread.
        activity.executor.submit(() -> { }).get();
        Ui.idle();
    }

    @Test
    public void fileChooserOffersCameraForImagesAndReturnsPickOrNothing() throws Exception {
        MainActivity activity = accountPage();
        // A fake camera app registered for ACTION_IMAGE_CAPTURE lets the chooser offer a capture
        // option.
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "camera";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        WebView view = (WebView) activity.accountPage.webView;
        WebChromeClient chrome = shadowOf(view).getWebChromeClient();
        List<Uri[]> answers = new ArrayList<>();

        assertTrue(chrome.onShowFileChooser(view, answers::add, chooser(1, "image/png, image/jpeg", "bad type")));
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        Intent pick = started.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals("*/*", pick.getType());
        assertEquals(Set.of("image/jpeg", "image/png"), Set.of(pick.getStringArrayExtra(Intent.EXTRA_MIME_TYPES)));
        assertTrue(pick.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false));
        // The capture intent rides in EXTRA_INITIAL_INTENTS and writes to a file provider URI
        // under the uploads root that is named after activity.tempFile.
        Intent capture = (Intent) started.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS, Intent.class)[0];
        Uri photo = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT, Uri.class);
        assertEquals("content://ru.lansavia.client.fileprovider/uploads/" + activity.tempFile.getName(), photo.toString());
        // The file is kept before the result arrives because its bytes are checked only
        // afterwards.
        File photoFile = activity.tempFile;
        // Writing through the content resolver plays the part of the camera app, reaching the file
        // only through the file provider.
        try (OutputStream cameraOutput = activity.getContentResolver().openOutputStream(photo)) {
            cameraOutput.write(new byte[]{1, 2, 3});
        }
        // The camera answers OK with null data, yet the callback must receive the photo URI.
        shadowOf(activity).receiveResult(started, Activity.RESULT_OK, null);
        assertArrayEquals(new Uri[]{photo}, answers.get(0));
        assertArrayEquals(new byte[]{1, 2, 3}, Files.readAllBytes(photoFile.toPath()));

        Uri picked = Uri.parse("content://media/external/file/7");
        // Mode 0 is MODE_OPEN with a single PDF type. The OK round must answer the picked URI; the
        // cancelled round carries the same data and must answer null.
        for (int result : new int[]{Activity.RESULT_OK, Activity.RESULT_CANCELED}) {
            assertTrue(chrome.onShowFileChooser(view, answers::add, chooser(0, "application/pdf")));
            started = shadowOf(activity).getNextStartedActivityForResult().intent;
            assertEquals("application/pdf", started.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class).getType());
            shadowOf(activity).receiveResult(started, result, new Intent().setData(picked));
        }
        assertArrayEquals(new Uri[]{picked}, answers.get(1));
        assertNull(answers.get(2));
        // No callback may be left pending after the cancelled round.
        assertNull(activity.filePathCallback);
    }

    @Test
    public void documentIsFetchedWithSessionAndOfferedToViewer() throws Exception {
        MainActivity activity = accountPage();
        WebView view = (WebView) activity.accountPage.webView;
        // The session cookie is set for the site so the test can check that it travels with the
        // document request.
        CookieManager.getInstance().setCookie(SITE, "session=s1");
        // Tapped twice before the first download starts: the second request replaces the first.
        CountDownLatch busy = new CountDownLatch(1);
        // The blocking task holds the executor so that both taps arrive before either download can
        // run.
        activity.executor.execute(() -> { try { busy.await(); } catch (InterruptedException e) { } });
        shadowOf(view).getDownloadListener().onDownloadStart(DOCUMENT, "page agent", "attachment", "application/pdf", 0);
        shadowOf(view).getDownloadListener().onDownloadStart(DOCUMENT, "page agent", "attachment", "application/pdf", 0);
        // The loading message is checked while the executor is still blocked.
        assertEquals("Загружаем документ…", snack(activity));
        busy.countDown();
        finishDownload(activity);
        assertEquals(1, ShadowDialog.getShownDialogs().size());

        // The server must have seen the session cookie and the WebView's own user agent string.
        Map<String, String> sent = site.server.lastRequest("/lk/dokumenty/dogovor.pdf");
        assertTrue(sent.get("cookie").contains("session=s1"));
        assertEquals(view.getSettings().getUserAgentString(), sent.get("user-agent"));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Документ загружен", shadowOf(dialog).getTitle().toString());
        // Tapping "Открыть" starts a chooser whose inner intent offers the cached copy from the
        // documents root as a PDF, with read permission granted.
        Ui.tap(dialog.getWindow().getDecorView(), "Открыть");
        Intent offer = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals("content://ru.lansavia.client.fileprovider/documents/dogovor.pdf", offer.getDataString());
        assertEquals("application/pdf", offer.getType());
        assertTrue((offer.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // The cached copy must match the served source file byte for byte.
        assertArrayEquals(Files.readAllBytes(Path.of("stubs/site/files/lk/dokumenty/dogovor.pdf")),
                Files.readAllBytes(new File(activity.getCacheDir(), "documents/dogovor.pdf").toPath()));
    }

    @Test
    public void failedOrForeignDownloadSaysSoAndLogoutDropsFinishedOne() throws Exception {
        MainActivity activity = accountPage();
        DownloadListener downloads = shadowOf((WebView) activity.accountPage.webView).getDownloadListener();
        // Downloading net.pdf from the site fails, and the failure message shows once the task has
        // ended.
        downloads.onDownloadStart(SITE + "/lk/dokumenty/net.pdf", "", "", "application/pdf", 0);
        finishDownload(activity);
        assertTrue(snack(activity).startsWith("Не удалось загрузить документ."));
        // A document on another host is refused at once, with no wait on the executor.
        downloads.onDownloadStart("https://example.org/dogovor.pdf", "", "", "application/pdf", 0);
        assertEquals("Документ недоступен", snack(activity));

        downloads.onDownloadStart(DOCUMENT, "", "", "application/pdf", 0);
        // Only the executor is awaited here and the main looper is not idled, so whatever the
        // download posted is still queued when logout is confirmed.
        activity.executor.submit(() -> { }).get();
        File document = new File(activity.getCacheDir(), "documents/dogovor.pdf");
        assertTrue(document.exists());
        // Confirming logout through the dialog's listener must leave no dialog shown and delete
        // the cached document.
        new DialogChoiceListener(DialogChoiceListener.LOGOUT_CONFIRM, activity).onClick(null, DialogInterface.BUTTON_POSITIVE);
        Ui.idle();
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(document.exists());
    }
}
