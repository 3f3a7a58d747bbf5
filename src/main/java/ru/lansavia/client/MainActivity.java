/*
 * Builds the whole interface in code: a vertical root holds a toolbar, a thin progress line, a
 * content frame that takes the remaining height, and a four-tab bottom bar. selectTab and the show
 * methods swap what sits in the content frame: the native catalog screen, a web-backed BrowserTab
 * page, or a scrolling column assembled with addTitle, addBodyText, addSectionTitle and addButton.
 * The shared fields currentTab, currentPage, selectedCar, compareMode and orderLoaded decide what
 * is shown, and updateToolbar reads them to set title, back icon and menu, so it runs after every
 * content change. Deep links reach handleIntent from onCreate and onNewIntent, and onDestroy shuts
 * down the executors, handlers and web views.
 */
package ru.lansavia.client;

import access.AccessibilityApi29;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.activity.ResultRegistry;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.LifecycleState;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import res.ContextHolder;
import results.ResultContract;

import callbacks.ViewCallback;

import card.RoundedCard;

import app.catalog.ActionRunnable;
import app.catalog.CarCatalogScreen;
import app.catalog.ClickAction;
import app.catalog.ClickHandler;
import app.catalog.DialogShowListener;
import app.catalog.DismissClearListener;
import app.catalog.FileChooserCallback;
import app.catalog.ForwardingCallback;
import app.catalog.ImageLoader;
import app.catalog.RunnableClickListener;
import app.catalog.UrlUtils;
import app.catalog.SavedCar;
import app.catalog.BrowserTab;
import app.catalog.BackNavigationCallback;
import app.catalog.CompareOrPasteAction;
import app.catalog.ScreenHost;

import colors.ThemeColors;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.snackbar.SnackbarContentLayout;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import app.dialog.params.AlertParams;
import compat.BaseActivity;
import compat.ContextAvailableHandler;
import app.dialog.params.InputDialog;

import app.dialog.AlertDialogBuilder;

import display.WindowSetup;

import insets.InsetsControllerApi30;
import insets.InsetsControllerApi35;
import insets.InsetsControllerBase;
import insets.InsetsListenerSupport;
import insets.ViewInsetsSupport;

import java.io.File;
import java.net.URI;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Objects;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import navigation.BottomBar;

import notice.MessageBar;
import notice.MessageBarManager;
import notice.MessageCallback;
import notice.MessageRecord;

import progress.ProgressLine;

import res.ResourceTools;

import results.LifecycleEntry;
import results.ResultLauncher;
import results.ResultObserver;

import state.DelegateStateProvider;

import store.CatalogList;

import styles.Styleables;

import widgets.ViewStyleUtils;

/**
 * Single activity holding all tabs; the content frame is emptied and refilled on each navigation
 * instead of using fragments.
 */
public class MainActivity extends BaseActivity {
    public static final int DEFAULT_INDEX = 0;

    public LinearLayout rootLayout;
    public FrameLayout contentFrame;
    public MaterialToolbar toolbar;
    public BottomBar bottomNav;
    public ProgressLine progressBar;
    /**
     * Created once in onCreate; its root view is reattached to contentFrame by showCarsView each
     * time the catalog is shown.
     */
    public CarCatalogScreen carsView;
    public BrowserTab accountPage;
    public BrowserTab howItWorksPage;
    public BrowserTab searchPage;
    /**
     * The BrowserTab currently in contentFrame, or null when native content is shown; showPage
     * sets it and every other show method clears it, and updateToolbar uses it for the back icon
     * and refresh item.
     */
    public BrowserTab currentPage;
    /**
     * Persisted list of saved cars; showSavedScreen copies its items before building cards.
     */
    public CatalogList savedCarsStore;
    public SavedCar selectedCar;
    public boolean compareMode;
    /**
     * Pending web file-chooser callback; onDestroy completes it with null and clears it.
     */
    public ValueCallback filePathCallback;
    public Uri pendingUri;
    public File tempFile;
    /**
     * Launches activity-for-result requests through the registry key registered in onCreate, so
     * results reach the FileChooserCallback observer.
     */
    public ResultLauncher activityLauncher;
    /**
     * True after openOrderLink has loaded the account page; selectTab then shows that page for the
     * order tab, and showOrderScreen resets it to false.
     */
    public boolean orderLoaded;
    /**
     * When true, openHowItWorksPage, showLoginDialog and openOrderLink return at once, and
     * updateToolbar leaves out the account menu item.
     */
    public boolean disabled;
    public volatile long lastRequestTime;
    /**
     * Holds a menu item id such as R.id.tab_cars, not a position in the bar.
     */
    public int currentTab;
    /**
     * Single background thread; shutdownNow in onDestroy interrupts its running task and drops
     * queued ones.
     */
    public final ExecutorService executor;

    public MainActivity() {
        // Both registrations happen in the constructor, so they are in place before onCreate runs.
        savedStateController.registry.registerProvider("androidx:appcompat", new DelegateStateProvider(this));
        addContextAvailableListener(new ContextAvailableHandler(this));
        currentTab = R.id.tab_cars;
        executor = Executors.newSingleThreadExecutor();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With fitsSystemWindows off, content extends under the status and navigation bars, and
        // the insets listener set on rootLayout below receives the system insets.
        WindowSetup.setFitsSystemWindows(getWindow(), false);
        WebView.setWebContentsDebuggingEnabled(false);
        // Created before the catalog screen and tabs that read saved cars.
        savedCarsStore = new CatalogList(this);

        ResourceTools.prepareActivity(this, false);
        ResultContract contract = new ResultContract(2);
        FileChooserCallback resultCallback = new FileChooserCallback(this);

        // Register the result callback with the activity result registry before the activity is started.
        ResultRegistry registry = this.resultRegistry;
        Objects.requireNonNull(registry, "registry");
        // The counter makes each registration key unique; for example counter value 3 yields
        // "activity_rq#3".
        String key = "activity_rq#" + nextLocalRequestCode.getAndIncrement();
        LinkedHashMap containers = registry.keyToEntry;
        Objects.requireNonNull(key, "key");
        LifecycleRegistry lifecycle = this.lifecycleRegistry;
        // Registration is only allowed while the lifecycle is below STARTED; from STARTED onward
        // the code throws, which is why this runs inside onCreate.
        if (lifecycle.state.compareTo(LifecycleState.STARTED) >= 0) {
            String message = "LifecycleOwner " + this + " is attempting to register while current state is " + lifecycle.state
                    + ". LifecycleOwners must call register before they are STARTED.";
            throw new IllegalStateException(message);
        }
        registry.registerKey(key);
        // Reuses an existing entry for this key or creates one tied to the activity lifecycle,
        // adds the observer both to that lifecycle and to the entry's list, then stores the entry
        // back under the key.
        LifecycleEntry entry = (LifecycleEntry) containers.get(key);
        if (entry == null) {
            entry = new LifecycleEntry(lifecycle);
        }
        ResultObserver observer = new ResultObserver(registry, key, resultCallback, contract);
        entry.lifecycle.addObserver(observer);
        entry.observers.add(observer);
        containers.put(key, entry);
        activityLauncher = new ResultLauncher(registry, key, contract);

        rootLayout = new LinearLayout(this);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        // Surface color from the theme, with a fixed fallback when the attribute is not resolved.
        rootLayout.setBackgroundColor(ThemeColors.resolve(this, R.attr.colorSurface, -525575));
        ForwardingCallback insetsListener = new ForwardingCallback(0);
        WeakHashMap viewMap = ViewInsetsSupport.viewMap;
        InsetsListenerSupport.setInsetsListener(rootLayout, insetsListener);
        setContentView(rootLayout);

        // Bars get dark icons unless the configuration is in night mode; the same flag drives the
        // status bar and the navigation bar.
        boolean lightBars =
                (getResources().getConfiguration().uiMode
                        & Configuration.UI_MODE_NIGHT_MASK)
                        != Configuration.UI_MODE_NIGHT_YES;

        Window statusWindow = getWindow();
        ViewCallback statusListener = new ViewCallback(rootLayout, 19);
        // The controller is chosen by SDK level: 35 and above, 30 to 34, or the base version for
        // older systems.
        int sdk = Build.VERSION.SDK_INT;
        (sdk >= 35 ? new InsetsControllerApi35(statusWindow, statusListener)
                : sdk >= 30 ? new InsetsControllerApi30(statusWindow, statusListener)
                : new InsetsControllerBase(statusWindow, statusListener)).setLightStatusBars(lightBars);

        // Same controller choice as above, applied this time to the navigation bar appearance.
        Window window = getWindow();
        LinearLayout rootNav = rootLayout;
        ViewCallback navListener = new ViewCallback(rootNav, 19);
        int navSdk = Build.VERSION.SDK_INT;
        (navSdk >= 35 ? new InsetsControllerApi35(window, navListener)
                : navSdk >= 30 ? new InsetsControllerApi30(window, navListener)
                : new InsetsControllerBase(window, navListener)).setLightNavigationBars(lightBars);

        toolbar = new MaterialToolbar(this, null);

        // Toolbar has a fixed 64dp height; dpToPx converts it for the current screen density.
        rootLayout.addView(toolbar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dpToPx(64)));
        toolbar.setNavigationOnClickListener(
                new ClickHandler(0, this));

        toolbar.setOnMenuItemClickListener(new FileChooserCallback(this));

        // Range 0 to 100; INVISIBLE, unlike GONE, keeps its 3dp slot, so the frame below does not
        // move when the line appears.
        progressBar = new ProgressLine(this);

        progressBar.setMax(100);
        progressBar.setVisibility(View.INVISIBLE);
        rootLayout.addView(progressBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dpToPx(3)));

        contentFrame = new FrameLayout(this);

        // Height 0 with weight 1 lets the content frame take all vertical space left by the
        // toolbar, progress line and bottom bar.
        rootLayout.addView(
                contentFrame,
                new LinearLayout.LayoutParams(
                        -1,
                        0,
                        1
                )
        );

        BottomBar navigationView = new BottomBar(this);
        // Reads the bottom navigation style attributes: index 2 sets horizontal translation with
        // true as the default, and index 0 sets the minimum height only when present; the holder
        // is recycled after reading.
        ContextHolder styledAttributes = ViewStyleUtils.obtainTintedAttributes(navigationView.getContext(), null,
                Styleables.BOTTOM_NAVIGATION, R.attr.bottomNavigationStyle,
                R.style.Widget_Design_BottomNavigationView);
        TypedArray attributes = (TypedArray) styledAttributes.value;
        navigationView.setItemHorizontalTranslationEnabled(attributes.getBoolean(2, true));
        if (attributes.hasValue(0)) {
            navigationView.setMinimumHeight(attributes.getDimensionPixelSize(0, 0));
        }
        styledAttributes.recycle();
        ViewStyleUtils.applyInsets(navigationView, new ViewCallback(24));
        bottomNav = navigationView;
        navigationView.setLabelVisibilityMode(1);
        // The four items are added in order 0 to 3 with ids that selectTab branches on; any id
        // other than cars, order and saved falls through to the help screen.
        bottomNav.getMenu().add(0, R.id.tab_cars, 0, "Автомобили").setIcon(R.drawable.ic_car);
        bottomNav.getMenu().add(0, R.id.tab_order, 1, "Мой заказ").setIcon(R.drawable.ic_order);
        bottomNav.getMenu().add(0, R.id.tab_saved, 2, "Сохранённое").setIcon(R.drawable.ic_bookmark);
        bottomNav.getMenu().add(0, R.id.tab_help, 3, "Помощь").setIcon(R.drawable.ic_help);

        rootLayout.addView(
                bottomNav,
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // Cookies are accepted so web sessions survive between page loads; onPause flushes them to
        // storage.
        CookieManager cookieManager = CookieManager.getInstance();

        cookieManager.setAcceptCookie(true);

        // Each tab starts with a site path; showPage opens that initial URL only the first time
        // the page is displayed.
        accountPage = new BrowserTab(this, "/lk");
        howItWorksPage = new BrowserTab(this, "/kak-my-rabotaem");
        carsView = new CarCatalogScreen(this, new ScreenHost(13, this));

        // The listener is attached before selectTab, and the first screen is built directly by the
        // selectTab call that follows.
        bottomNav.setOnItemSelectedListener(new FileChooserCallback(this));
        selectTab(R.id.tab_cars);

        // Back handling is tied to this activity's lifecycle, so the callback is only active while
        // the activity is.
        getBackDispatcher().addCallback(
                this,
                new BackNavigationCallback(this)
        );
        // Handles a link carried by the launching intent; later links arrive through onNewIntent.
        handleIntent(getIntent());
    }

    /**
     * Checks run in a fixed order: login link first, then catalog link, then the two exact account
     * paths on the app's own https site; a link matching none of them is ignored.
     */
    public final void handleIntent(Intent intent) {
        Uri deepLink = intent.getData();

        // Clear the data so the same link is not handled again.
        intent.setData(null);
        // Stores the cleared intent, so later getIntent calls see no data.
        setIntent(intent);

        if (deepLink == null) {
            return;
        }

        String loginPath = UrlUtils.getLkPath(deepLink.toString());

        if (loginPath != null) {
            showLoginDialog(loginPath);

            return;
        }

        String carsPath = UrlUtils.getCatalogPath(deepLink.toString());

        if (carsPath != null) {
            showCarsSearch(carsPath);

            return;
        }

        // Both checks must pass: the link must be an own https URL and its path must equal the
        // literal exactly.
        if (UrlUtils.isOwnHttpsUrl(deepLink.toString()) && "/lk/demo".equals(deepLink.getPath())) {
            openAccountAction("/lk/demo");
        } else if (UrlUtils.isOwnHttpsUrl(deepLink.toString()) && "/lk/udalenie".equals(deepLink.getPath())) {
            openAccountAction("/lk/udalenie");
        }
    }

    /**
     * Marks the catalog tab selected and, if a web page is covering the catalog, puts the catalog
     * view back before selecting the car from the path.
     */
    public final void showCarsSearch(String carsPath) {
        bottomNav.setSelectedItemId(R.id.tab_cars);

        if (currentPage != null) {
            showCarsView();
        }

        carsView.selectCar(carsPath);
    }

    /**
     * Returns true when the link was handled. A catalog path selects that car; otherwise path
     * "/v-nalichii" checks the used-cars kind and "/novye" the new-cars kind, clearing any
     * selection and refreshing; any other path returns false.
     */
    public static boolean openDeepLink(MainActivity activity, String link) {
        String carsPath = UrlUtils.getCatalogPath(link);

        if (carsPath != null) {
            activity.showCarsSearch(carsPath);

            return true;
        }

        String path = Uri.parse(link).getPath();
        boolean usedCars = "/v-nalichii".equals(path);

        if (!"/novye".equals(path) && !usedCars) {
            return false;
        }

        activity.bottomNav.setSelectedItemId(R.id.tab_cars);

        if (activity.currentPage != null) {
            activity.showCarsView();
        }

        CarCatalogScreen screen = activity.carsView;
        screen.clearSelection();
        screen.kindToggle.markChecked(usedCars ? R.id.kind_used : R.id.kind_new, true);
        screen.refresh();

        return true;
    }

    /**
     * Shared text builder: applies non-breaking spaces, the given size in sp, the theme text
     * color, 4dp top and 10dp bottom padding and 2dp extra line spacing, then adds the label
     * full-width with wrapped height. It returns the label so callers can restyle it.
     */
    public final TextView addBodyText(
            LinearLayout parent,
            String value,
            int sp
    ) {

        TextView label = new TextView(this);

        label.setText(UrlUtils.addNonBreakingSpaces(value));
        label.setTextSize(
                sp
        );
        label.setTextColor(
                ThemeColors.resolve(
                        this,
                        R.attr.colorOnSurface,
                        -15658735
                )
        );
        label.setPadding(
                0,
                dpToPx(4),
                0,
                dpToPx(10)
        );
        label.setLineSpacing(
                dpToPx(2),
                1f
        );
        parent.addView(
                label,
                new LinearLayout.LayoutParams(
                        -1,
                        -2
                )
        );
        return label;
    }

    /**
     * A title is body text at 28sp made bold.
     */
    public final void addTitle(
            LinearLayout parent,
            String value
    ) {

        TextView title = addBodyText(
                parent,
                value,
                28
        );
        title.setTypeface(
                title.getTypeface(),
                Typeface.BOLD
        );
    }

    /**
     * A section heading is 15sp bold text; its padding replaces the body defaults with 24dp above
     * and 8dp below to separate groups.
     */
    public final void addSectionTitle(
            LinearLayout parent,
            String title
    ) {

        TextView label = addBodyText(
                parent,
                title,
                15
        );
        label.setTypeface(
                label.getTypeface(),
                Typeface.BOLD
        );
        label.setPadding(
                0,
                dpToPx(24),
                0,
                dpToPx(8)
        );
    }

    /**
     * Adds a full-width outlined button with a 52dp minimum height and start-aligned text; the
     * click runs the given Runnable through RunnableClickListener.
     */
    public final void addButton(
            LinearLayout parent,
            String text,
            Runnable action
    ) {

        MaterialButton button = new MaterialButton(
                this,
                null,
                R.attr.materialButtonOutlinedStyle
        );

        button.setText(
                UrlUtils.addNonBreakingSpaces(text)
        );
        button.setMinHeight(
                dpToPx(52)
        );
        button.setTextSize(
                16
        );
        button.setGravity(
                Gravity.START
                        | Gravity.CENTER_VERTICAL
        );
        button.setOnClickListener(new RunnableClickListener(action, 2));
        parent.addView(button, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Loads the site URL for the path into the shared page and shows it; does nothing while
     * disabled.
     */
    public final void openHowItWorksPage(
            String path
    ) {

        if (disabled) {
            return;
        }

        howItWorksPage.open(
                UrlUtils.toSiteUrl(path)
        );

        showPage(
                howItWorksPage
        );
    }

    /**
     * Builds the link-entry dialog content in code: instructions, two request buttons, the link
     * input, a paste button and a note. The builder gets no positive listener; DialogShowListener
     * receives the dialog, input and input layout when the dialog is shown, and
     * DismissClearListener receives the input for dismissal.
     */
    public final void showLoginDialog(
            String initialLink
    ) {

        if (disabled) {
            return;
        }

        LinearLayout content = new LinearLayout(
                this
        );
        content.setOrientation(
                LinearLayout.VERTICAL
        );
        content.setPadding(
                dpToPx(
                        24
                ),
                dpToPx(
                        8
                ),
                dpToPx(
                        24
                ),
                0
        );
        addBodyText(
                content,
                "Получите новую ссылку у бота в Telegram или MAX, скопируйте её и вставьте сюда. Не открывайте её в браузере: ссылка одноразовая.",
                16
        );

        addButton(
                content,
                "Получить ссылку: Telegram",
                new ActionRunnable(this, 0)
        );

        addButton(
                content,
                "Получить ссылку: MAX",
                new ActionRunnable(this, 8)
        );

        TextInputLayout inputLayout = new TextInputLayout(
                this,
                null
        );
        inputLayout.setHint(
                "Ссылка из сообщения"
        );

        TextInputEditText input = new TextInputEditText(
                inputLayout.getContext(),
                null
        );
        input.setInputType(
                InputType.TYPE_CLASS_TEXT
                        | InputType.TYPE_TEXT_VARIATION_URI
        );
        input.setSingleLine(
                false
        );
        // Multi-line input capped at three lines so long links stay visible.
        input.setMaxLines(
                3
        );
        // Disabling state saving keeps the link out of saved instance state, and the autofill
        // exclusion hides the field and its children from autofill services.
        input.setSaveEnabled(
                false
        );
        input.setImportantForAutofill(
                View.IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS
        );
        // Prefills the field with the link passed in; handleIntent passes the path extracted from
        // a login deep link.
        input.setText(
                initialLink
        );
        input.setContentDescription(
                "Ссылка входа"
        );
        inputLayout.addView(
                input
        );
        content.addView(
                inputLayout
        );

        addButton(
                content,
                "Вставить ссылку",
                new CompareOrPasteAction(
                        this,
                        input,
                        4
                )
        );

        addBodyText(
                content,
                "Ссылка обменивается на сессию только при нажатии кнопки. Мы не сохраняем её в заметках или списке машин.",
                13
        );
        AlertDialogBuilder builder = new AlertDialogBuilder(
                this
        );
        AlertParams params = (AlertParams) builder.params;

        params.title = "Войти по ссылке";

        params.view = content;

        params.negativeText = "Закрыть";

        params.positiveText = "Открыть мой кабинет";

        params.positiveListener = null;

        InputDialog dialog = builder.create();

        dialog.setOnShowListener(
                new DialogShowListener(
                        this,
                        dialog,
                        input,
                        inputLayout
                )
        );

        dialog.setOnDismissListener(
                new DismissClearListener(
                        input
                )
        );

        dialog.show();
    }

    /**
     * Turns the path into a full site URL and routes it through openOrderLink, so the disabled
     * check and tab switching apply there too.
     */
    public final void openAccountAction(
            String path
    ) {

        openOrderLink(
                UrlUtils.toSiteUrl(
                        path
                )
        );
    }

    /**
     * Clears the content frame and returns an empty padded column inside a new ScrollView;
     * fillViewport makes the column at least as tall as the visible area even when its content is
     * short.
     */
    public final LinearLayout createScrollContent() {

        contentFrame.removeAllViews();

        ScrollView scrollView = new ScrollView(
                this
        );
        scrollView.setFillViewport(
                true
        );

        LinearLayout content = new LinearLayout(
                this
        );
        content.setOrientation(
                LinearLayout.VERTICAL
        );
        content.setPadding(
                dpToPx(
                        20
                ),
                dpToPx(
                        16
                ),
                dpToPx(
                        20
                ),
                dpToPx(
                        24
                )
        );

        scrollView.addView(
                content
        );
        contentFrame.addView(
                scrollView,
                new FrameLayout.LayoutParams(
                        -1,
                        -1
                )
        );

        return content;
    }

    /**
     * Rebuilds the help screen from scratch each time; it clears currentPage and selectedCar so
     * updateToolbar shows the plain tab title.
     */
    public final void showHelpScreen() {

        currentPage = null;
        selectedCar = null;
        LinearLayout content = createScrollContent();
        addTitle(content, "Выбрать машину.\nСледить за её дорогой домой.");

        addBodyText(
                content,
                "Автомобили, документы и этапы вашего заказа — в одном приложении.",
                17
        );

        addSectionTitle(
                content,
                "Кабинет клиента"
        );

        addButton(
                content,
                "Войти по ссылке",
                new ActionRunnable(this, 2)
        );

        addButton(
                content,
                "Посмотреть пример заказа",
                new ActionRunnable(this, 5)
        );

        addSectionTitle(
                content,
                "Перед покупкой"
        );

        addButton(
                content,
                "Калькулятор растаможки",
                new ActionRunnable(this, 6)
        );

        addButton(
                content,
                "Как проходит покупка",
                new ActionRunnable(this, 7)
        );

        addButton(
                content,
                "Подобрать автомобиль в России",
                new ActionRunnable(this, 9)
        );

        addSectionTitle(
                content,
                "Связаться с нами"
        );

        addButton(
                content,
                "+7 900 000-00-00",
                new ActionRunnable(this, 10)
        );

        addButton(
                content,
                "Telegram",
                new ActionRunnable(this, 11)
        );

        addButton(
                content,
                "MAX",
                new ActionRunnable(this, 12)
        );

        addButton(
                content,
                "info@autoshop.example",
                new ActionRunnable(this, 13)
        );

        addSectionTitle(
                content,
                "Ваши данные"
        );

        addButton(
                content,
                "Политика конфиденциальности",
                new ActionRunnable(this, 14)
        );

        addButton(
                content,
                "Удаление аккаунта",
                new ActionRunnable(this, 4)
        );

        addBodyText(
                content,
                "АвтоВитрина · версия 1.1.0",
                13);
        updateToolbar();
    }

    /**
     * Resets orderLoaded, so the next selectTab for the order tab shows this placeholder again
     * until openOrderLink loads the account page.
     */
    public final void showOrderScreen() {

        orderLoaded = false;
        currentPage = null;
        LinearLayout content = createScrollContent();
        addTitle(content, "Ваш автомобиль в пути");

        addBodyText(
                content,
                "Следите за этапами доставки, смотрите фотографии и документы в кабинете заказа.",
                17
        );

        addButton(
                content,
                "Открыть мой кабинет",
                new ActionRunnable(this, 1)
        );

        addButton(
                content,
                "Войти по ссылке",
                new ActionRunnable(this, 2)
        );

        addSectionTitle(
                content,
                "Как выглядит заказ"
        );

        addBodyText(
                content,
                "Посмотрите пример с вымышленными данными. Для просмотра вход не нужен.",
                16
        );

        addButton(
                content,
                "Посмотреть пример заказа",
                new ActionRunnable(this, 3)
        );
        updateToolbar();
    }

    /**
     * Shows saved cars from a copy of the store's items. With 0 items only the intro, choose
     * button and closing note appear; with 1 item a single card; with 3 items a compare button and
     * three cards.
     */
    public final void showSavedScreen() {

        currentPage = null;
        selectedCar = null;
        compareMode = false;

        LinearLayout content = createScrollContent();
        ArrayList<SavedCar> saved = new ArrayList<>((ArrayList<SavedCar>) savedCarsStore.items);

        if (saved.isEmpty()) {

            addTitle(
                    content,
                    "Машины под рукой"
            );

            addBodyText(
                    content,
                    "Нажмите «Сохранить» в карточке автомобиля. Название и ваши заметки останутся на телефоне даже без интернета.",
                    17
            );

            addButton(
                    content,
                    "Выбрать автомобиль",
                    new ActionRunnable(this, 15)
            );
        }

        if (saved.size() >= 2) {
            addButton(content, "Сравнить машины", new CompareOrPasteAction(this, saved, 3));
        }

        for (SavedCar car : saved) {
            RoundedCard card = new RoundedCard(
                    this
            );
            card.setRadius(
                    dpToPx(
                            20
                    )
            );
            card.setCardElevation(
                    0
            );

            LinearLayout cardContent = new LinearLayout(
                    this
            );
            cardContent.setOrientation(
                    LinearLayout.VERTICAL
            );
            cardContent.setPadding(
                    dpToPx(
                            20
                    ),
                    dpToPx(
                            16
                    ),
                    dpToPx(
                            20
                    ),
                    dpToPx(
                            16
                    )
            );

            addBodyText(
                    cardContent,
                    car.title,
                    20
            );

            // Notes are shown only when something other than whitespace remains; a notes value of
            // "   " adds no line.
            if (!car.notes.trim()
                    .isEmpty()) {

                addBodyText(
                        cardContent,
                        car.notes,
                        16
                );
            }

            // savedAt is passed to Date as epoch milliseconds and formatted as a medium date in
            // the default locale.
            addBodyText(
                    cardContent,
                    DateFormat.getDateInstance(
                            DateFormat.MEDIUM
                    )
                            .format(
                                    new Date(
                                            car.savedAt
                                    )
                            ),
                    13
            );

            card.addView(
                    cardContent
            );
            card.setClickable(
                    true
            );
            card.setFocusable(
                    true
            );
            card.setOnClickListener(new ClickAction(this, car, 1));

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    -1,
                    -2);
            // 12dp bottom margin separates consecutive cards.
            layoutParams.bottomMargin = dpToPx(
                    12
            );
            content.addView(
                    card,
                    layoutParams
            );
        }

        addBodyText(
                content,
                "Цены и наличие проверяйте в карточке машины. Заметки хранятся только на этом устройстве.",
                14
        );
        updateToolbar();
    }

    /**
     * The same catalog root view is reused; removeAllViews first detaches it if it is already in
     * the frame, and refresh reloads its data on each show.
     */
    public final void showCarsView() {

        currentPage = null;
        contentFrame.removeAllViews();

        contentFrame.addView(
                carsView.root,
                new FrameLayout.LayoutParams(
                        -1,
                        -1
                )
        );
        carsView.refresh();
        updateToolbar();
    }

    /**
     * Makes the page current and moves its container into the content frame.
     */
    public final void showPage(
            BrowserTab page
    ) {

        currentPage = page;

        contentFrame.removeAllViews();

        View container = (FrameLayout) page.container;
        ViewParent parent = container.getParent();

        // A view can have only one parent; without this removal addView would throw when the
        // container is still attached elsewhere.
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(
                    container
            );
        }

        contentFrame.addView(
                container,
                new FrameLayout.LayoutParams(
                        -1,
                        -1
                )
        );

        // Loads the initial URL only when nothing has loaded yet, so returning to the page keeps
        // the page already open.
        if ((String) page.currentUrl == null) {
            page.open(
                    (String) page.initialUrl
            );
        }
        updateToolbar();
    }

    /**
     * Sets orderLoaded, loads the URL into the account page and marks the order tab selected. The
     * page is shown here only when the order tab is already current; otherwise selectTab shows it,
     * since orderLoaded is now true.
     */
    public final void openOrderLink(
            String url
    ) {

        if (disabled) {
            return;
        }

        orderLoaded = true;
        accountPage.open(
                url
        );
        bottomNav.setSelectedItemId(R.id.tab_order);

        if (currentTab == R.id.tab_order) {
            showPage(
                    accountPage
            );
        }
    }

    /**
     * Shares a catalog link, or an own https link whose raw path is listed in catalogPaths,
     * converted to a site URL; any other link returns without sharing.
     */
    public final void shareCarLink(
            String link
    ) {
        String url = UrlUtils.getCatalogPath(link);

        if (url == null) {
            URI uri = UrlUtils.parseUri(link);

            if (UrlUtils.isOwnHttpsUrl(link) && UrlUtils.catalogPaths.contains(uri.getRawPath())) {
                url = UrlUtils.toSiteUrl(uri.getRawPath());
            }
        }

        if (url == null) {
            return;
        }

        Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, url);

        startActivity(Intent.createChooser(intent, "Поделиться автомобилем"));
    }

    /**
     * Resets selection, compare mode and page, clears the frame, then picks a screen. The order
     * tab shows the account page when orderLoaded is true and the placeholder otherwise; ids other
     * than cars, order and saved show help.
     */
    public final void selectTab(
            int id
    ) {

        currentTab = id;
        selectedCar = null;
        compareMode = false;
        currentPage = null;

        contentFrame.removeAllViews();
        if (currentTab == R.id.tab_cars) {
            showCarsView();
        } else if (currentTab == R.id.tab_order && orderLoaded) {
            showPage(accountPage);
        } else if (currentTab == R.id.tab_order) {
            showOrderScreen();
        } else if (currentTab == R.id.tab_saved) {
            showSavedScreen();
        } else {
            showHelpScreen();
        }
        updateToolbar();
    }

    /**
     * Returns early before the toolbar exists. For example, on the cars tab with
     * carsView.selectedId set and no page, the title is "Автомобиль", the back icon shows and the
     * refresh item is left out.
     */
    public final void updateToolbar() {
        if (toolbar == null) {
            return;
        }
        boolean hasStackPage = currentTab == R.id.tab_cars && currentPage != null && currentPage == searchPage;
        boolean hasCarDetails = currentTab == R.id.tab_cars && carsView != null && carsView.selectedId != null;

        // Title priority runs from left to right: the page that equals searchPage, then compare
        // mode, then a selected car or car details, then the tab name.
        toolbar.setTitle(hasStackPage ? "Запрос по автомобилю" : compareMode ? "Сравнение" : selectedCar != null || hasCarDetails ? "Автомобиль" : currentTab == R.id.tab_cars ? "АвтоВитрина" : currentTab == R.id.tab_order ? "Мой заказ" : currentTab == R.id.tab_saved ? "Сохранённое" : "Помощь");
        // The back icon is shown whenever anything sits above the tab's base screen: a selected
        // car, compare mode, car details or a web page.
        toolbar.setNavigationIcon((selectedCar != null || compareMode || hasCarDetails || currentPage != null) ? ResourceTools.getDrawable(this, R.drawable.ic_back) : null);
        toolbar.setNavigationIconTint(ThemeColors.resolve(this, R.attr.colorOnSurface, -15391962));
        toolbar.setNavigationContentDescription("Назад");
        Menu menu = toolbar.getMenu();
        // The menu is rebuilt from scratch on every call, so items never pile up. Each item is
        // always shown as an icon.
        menu.clear();
        // The account item appears only on the order tab while not disabled.
        if (currentTab == R.id.tab_order && !disabled) {
            menu.add(0, R.id.action_account, 0, "Вход и пример заказа")
                    .setIcon(R.drawable.ic_account)
                    .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
        // Refresh appears for any web page, and on the cars tab unless car details are shown.
        if (currentPage != null || currentTab == R.id.tab_cars && !hasCarDetails) {
            menu.add(0, R.id.action_refresh, 1, "Обновить")
                    .setIcon(R.drawable.ic_refresh)
                    .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
        // With no web page shown, the progress line is hidden.
        if (currentPage == null) {
            progressBar.setVisibility(View.INVISIBLE);
        }
        // Tint is applied after all items are added, so each item gets the same theme color.
        for (int i = 0; i < menu.size(); i++) {
            menu.getItem(i).setIconTintList(ColorStateList.valueOf(ThemeColors.resolve(this, R.attr.colorOnSurface, -15391962)));
        }
    }

    /**
     * Shows a short message without a Snackbar instance from outside: it picks a parent, inflates
     * the content layout, builds a MessageBar and hands it to the shared manager. Nothing is shown
     * once the activity is finishing or destroyed, or before rootLayout exists.
     */
    public final void showSnackbar(
            String message
    ) {

        if (isFinishing() || isDestroyed()) {
            return;
        }

        View view = rootLayout;

        if (view == null) {
            return;
        }

        String cleanText = UrlUtils.addNonBreakingSpaces(message);
        int[] themeAttrs = MessageBar.THEME_ATTRS;

        // Find the nearest coordinator layout, the content frame or the outermost frame layout.
        ViewGroup group = null;
        // A CoordinatorLayout or the frame with id android.R.id.content stops the walk at once;
        // any other FrameLayout is only remembered, so the outermost one met wins when neither is
        // found.
        do {
            if (view instanceof CoordinatorLayout) {
                group = (ViewGroup) view;
                break;
            }
            if (view instanceof FrameLayout) {
                if (view.getId() == android.R.id.content) {
                    group = (ViewGroup) view;
                    break;
                }
                group = (ViewGroup) view;
            }
            ViewParent parent = view.getParent();
            if (parent instanceof View) {
                view = (View) parent;
            } else {
                view = null;
            }
        } while (view != null);

        if (group == null) {
            throw new IllegalArgumentException("No suitable parent found from the given view. Please provide a valid view.");
        }

        Context context = group.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        TypedArray array = context.obtainStyledAttributes(MessageBar.THEME_ATTRS);
        int resourceId = array.getResourceId(0, -1);
        int resourceId1 = array.getResourceId(1, -1);
        array.recycle();
        // The material layout is used only when both theme attributes resolve; if either returns
        // -1 the design layout is used.
        SnackbarContentLayout layout = (SnackbarContentLayout) inflater.inflate(resourceId != -1
                && resourceId1 != -1 ? R.layout.mtrl_layout_snackbar_include
                : R.layout.design_layout_snackbar_include, group, false);
        MessageBar bar = new MessageBar(context, group, layout, layout);
        ((SnackbarContentLayout) bar.view.getChildAt(0)).getMessageView().setText(cleanText);

        MessageBarManager manager = MessageBarManager.getInstance();
        int duration;
        // From API 29 the duration comes from the accessibility-recommended timeout; below that it
        // is 0.
        if (Build.VERSION.SDK_INT >= 29) {
            duration = AccessibilityApi29.recommendedTimeout(bar.accessibilityManager);
        } else {
            duration = 0;
        }
        MessageCallback callback = bar.managerCallback;

        synchronized (manager.lock) {
            // For a bar that is not current, it is queued as next, reusing the next record when it
            // already holds this callback. If the current bar accepts cancel with event 4, the new
            // one waits; otherwise it is shown at once.
            if (!manager.isCurrent(callback)) {
                MessageRecord next = manager.next;
                if (next != null && next.callback.get() == callback) {
                    manager.next.duration = duration;
                } else {
                    manager.next = new MessageRecord(duration, callback);
                }
                MessageRecord current = manager.current;
                if (current != null && manager.cancel(current, 4)) {
                    return;
                }
                manager.current = null;
                manager.showNext();
                return;
            }
            // When this bar is already current, only its duration changes, and the pending timeout
            // is replaced by a new one.
            MessageRecord current = manager.current;
            current.duration = duration;
            manager.handler.removeCallbacksAndMessages(current);
            manager.scheduleTimeout(manager.current);
        }
    }

    public final void openExternalLink(
            String url
    ) {

        URI uri = UrlUtils.parseUri(url);

        if (uri != null && uri.getScheme() != null && uri.getRawUserInfo() == null) {
            String scheme = uri.getScheme().toLowerCase(Locale.ROOT);

            if (scheme.equals("https") && uri.getHost() != null
                    || UrlUtils.contactSchemes.contains(scheme)) {
                try {
                    // BROWSABLE limits targets to activities that accept browsable links; if none
                    // exists, a message is shown instead of crashing.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addCategory(Intent.CATEGORY_BROWSABLE));
                } catch (ActivityNotFoundException e) {
                    showSnackbar("Не найдено приложение для открытия ссылки");
                }

                return;
            }
        }

        showSnackbar("Этот переход недоступен");
    }

    /**
     * Rounds dp times screen density to the nearest pixel; for example 64dp at density 2.75 gives
     * 176px.
     */
    public final int dpToPx(
            int dp
    ) {

        return Math.round(
                dp *
                        getResources()
                                .getDisplayMetrics()
                                .density
        );
    }

    /**
     * Accepts null. Loading is stopped and the WebView is detached from its container before
     * destroy is called.
     */
    public static void destroyPage(
            BrowserTab page
    ) {

        if (page == null) {
            return;
        }

        WebView webView = (WebView) page.webView;

        webView.stopLoading();

        ((FrameLayout) page.container).removeView(
                webView
        );

        webView.destroy();
    }

    @Override
    public final void onResume() {
        super.onResume();

        // Reloads the catalog only while it is the visible content, not when a web page covers it.
        if (carsView != null && currentTab == R.id.tab_cars && currentPage == null) {
            carsView.refresh();
        }
    }

    @Override
    public final void onPause() {
        super.onPause();

        // Writes cookies to persistent storage so a web session survives if the process is killed
        // while in the background.
        CookieManager.getInstance().flush();
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // A singleTop or reused activity receives later links here and routes them the same way as
        // at launch.
        handleIntent(intent);
    }

    @Override
    public final void onDestroy() {

        // Completes a pending file-chooser request with null so the web page is not left waiting
        // for a result.
        ValueCallback callback = filePathCallback;

        if (callback != null) {
            callback.onReceiveValue(
                    null
            );
            filePathCallback = null;
        }

        CarCatalogScreen screen = carsView;

        if (screen != null) {
            // Marks the screen as refreshing, stops both executors, pauses the photo loader,
            // empties its memory cache and removes posted handler work, so no background result or
            // queued callback reaches destroyed views.
            screen.refreshing = true;
            screen.executor.shutdownNow();
            ImageLoader loader = screen.photoLoader;
            loader.paused = true;
            loader.executor.shutdownNow();
            loader.memoryCache.evictAll();
            loader.mainHandler.removeCallbacksAndMessages(null);
            screen.mainHandler.removeCallbacksAndMessages(null);
        }

        // Each BrowserTab WebView is stopped and destroyed; destroyPage skips a null page.
        destroyPage(accountPage);

        destroyPage(howItWorksPage);

        destroyPage(searchPage);
        executor.shutdownNow();

        // super.onDestroy runs last, after this activity's own resources are released.
        super.onDestroy();
    }
}
