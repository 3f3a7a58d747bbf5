/*
 * A browser tab wraps a WebView inside a FrameLayout, and the same class also serves as a drawable
 * tint table. The page constructor applies restrictive WebView settings and, when supported,
 * registers a style-injecting script that runs at document start for one fixed origin. After that,
 * open(url) loads allowed pages. showErrorView() and removeErrorView() add and remove an overlay,
 * and both track it through the shared errorLayout field. The no-arg constructor instead fills the
 * same fields with int arrays of drawable ids, which getTintListForDrawableRes reads alongside the
 * static color-state-list, rating-bar and color-filter helpers.
 */
package app.catalog;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.io.Serializable;
import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

import tint.ColorUtils;
import tint.DrawableLoader;
import tint.ThemeUtils;

import org.chromium.support_lib_boundary.ScriptHandlerBoundaryInterface;

import ru.lansavia.client.MainActivity;
import ru.lansavia.client.R;

import webkit.BoundaryInterfaces;
import webkit.WebViewAdapterCache;
import webkit.WebViewFeature;
import webkit.WebViewFeatureInternal;
import webkit.WebViewProviderAdapter;
import webkit.WebViewProviderFactory;

public final class BrowserTab {
    /**
     * The fields are typed Object or Serializable because the no-arg constructor stores int[]
     * drawable id tables in them, while the page constructor stores the activity, views and URLs.
     */
    public final Object activity;
    public final Object webView;
    public final Object container;
    /**
     * Holds the overlay LinearLayout while an error view is shown and null otherwise, so
     * removeErrorView can tell whether there is anything to remove.
     */
    public Object errorLayout;
    public final Serializable initialUrl;
    public Serializable currentUrl;

    // Tint-table form: the fields hold lists of drawable ids instead of page state.
    public BrowserTab() {
        initialUrl = new int[]{R.drawable.abc_textfield_search_default_mtrl_alpha, R.drawable.abc_textfield_default_mtrl_alpha,
                R.drawable.abc_ab_share_pack_mtrl_alpha};
        currentUrl = new int[]{R.drawable.abc_ic_commit_search_api_mtrl_alpha, R.drawable.abc_seekbar_tick_mark_material,
                R.drawable.abc_ic_menu_share_mtrl_alpha, R.drawable.abc_ic_menu_copy_mtrl_am_alpha,
                R.drawable.abc_ic_menu_cut_mtrl_alpha, R.drawable.abc_ic_menu_selectall_mtrl_alpha,
                R.drawable.abc_ic_menu_paste_mtrl_am_alpha};
        container = new int[]{R.drawable.abc_textfield_activated_mtrl_alpha,
                R.drawable.abc_textfield_search_activated_mtrl_alpha, R.drawable.abc_cab_background_top_mtrl_alpha,
                R.drawable.abc_text_cursor_material, R.drawable.abc_text_select_handle_left_mtrl,
                R.drawable.abc_text_select_handle_middle_mtrl, R.drawable.abc_text_select_handle_right_mtrl};
        webView = new int[]{R.drawable.abc_popup_background_mtrl_mult, R.drawable.abc_cab_background_internal_bg,
                R.drawable.abc_menu_hardkey_panel_mtrl_mult};
        errorLayout = new int[]{R.drawable.abc_tab_indicator_material, R.drawable.abc_textfield_search_material};
        activity = new int[]{R.drawable.abc_btn_check_material, R.drawable.abc_btn_radio_material,
                R.drawable.abc_btn_check_material_anim, R.drawable.abc_btn_radio_material_anim};
    }

    public BrowserTab(MainActivity activity, String initialUrl) {
        this.activity = activity;
        // The URL is only normalized through UrlUtils.toSiteUrl and stored here; nothing is loaded
        // until open() is called.
        this.initialUrl = UrlUtils.toSiteUrl(initialUrl);
        container = new FrameLayout(activity);
        webView = new WebView(activity);
        ((ViewGroup) container).addView((View) webView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
        ));

        WebSettings settings = ((WebView) webView).getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // The site receives the platform's default agent string with an app marker appended, not a
        // replacement.
        settings.setUserAgentString(settings.getUserAgentString() + " Autoclient-Android/1.1.0");
        // File and content URI access are off, and insecure subresources are never loaded into
        // secure pages.
        settings.setAllowFileAccess(false);
        settings.setAllowContentAccess(false);
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        settings.setSafeBrowsingEnabled(true);
        // Scripts cannot open windows without a user gesture, but multiple-window support stays on
        // so window requests reach the chrome client set below.
        settings.setJavaScriptCanOpenWindowsAutomatically(false);
        settings.setSupportMultipleWindows(true);
        // Third-party cookies are refused for this WebView only; first-party cookies are left to
        // the global CookieManager setting.
        CookieManager.getInstance().setAcceptThirdPartyCookies((WebView) webView, false);
        if (WebViewFeature.isFeatureSupported("DOCUMENT_START_SCRIPT")) {
            Set<String> ownOrigins = Collections.singleton("https://dealer.example");
            // If the public feature check passes but the internal check for the same feature
            // fails, construction throws instead of skipping the script.
            if (!WebViewFeatureInternal.DOCUMENT_START_SCRIPT.isSupportedByWebView()) {
                throw new UnsupportedOperationException("This method is not supported by the current version of the framework and the current WebView APK");
            }
            // Reuse the cached provider adapter for this WebView when caching is available.
            WebViewProviderAdapter providerAdapter;
            // Adapters are cached in a WeakHashMap keyed by the WebView, so a cached entry does
            // not keep a discarded WebView alive, and later lookups for the same view reuse one
            // adapter.
            if (WebViewFeatureInternal.PROVIDER_CACHE.isSupportedByWebView() && WebViewAdapterCache.enabled) {
                WeakHashMap cache = WebViewAdapterCache.adapters;
                providerAdapter = (WebViewProviderAdapter) cache.get(webView);
                if (providerAdapter == null) {
                    providerAdapter = new WebViewProviderAdapter(WebViewProviderFactory.instance.createWebView((WebView) webView));
                    cache.put(webView, providerAdapter);
                }
            } else {
                providerAdapter = new WebViewProviderAdapter(WebViewProviderFactory.instance.createWebView((WebView) webView));
            }
            // The script adds one style element, guarded by its id so it is added only once, that
            // hides the page header, footer, thumbnail bar and launcher widget. A MutationObserver
            // on the whole document re-runs the install step, so the style is restored if the page
            // rebuilds its DOM.
            String documentStartScript = "(() => { const install = () => { if (!document.documentElement || document.getElementById('lansavia-native')) return; const s = document.createElement('style'); s.id='lansavia-native'; s.textContent='#stranica > header, #stranica > footer, nav.thumbbar, .mira-launcher {display:none !important} html {scroll-padding-top:16px}'; (document.head || document.documentElement).appendChild(s); }; install(); new MutationObserver(install).observe(document,{childList:true,subtree:true}); })();";
            String[] origins = ownOrigins.toArray(new String[0]);
            // The script is registered only for the single origin in ownOrigins, and the returned
            // handler is cast to the script handler interface.
            BoundaryInterfaces.castToSuppLibClass(ScriptHandlerBoundaryInterface.class,
                    providerAdapter.provider.addDocumentStartJavaScript(documentStartScript, origins));
        }
        ((WebView) webView).setWebViewClient(new MainWebViewClient(this));
        ((WebView) webView).setDownloadListener(new DownloadStartListener(this));
        ((WebView) webView).setWebChromeClient(new MainWebChromeClient(this));
    }
    /**
     * Rejects, without any error, URLs that are not the site's own HTTPS URLs and admin URLs.
     * Otherwise it records the URL as current, clears any error overlay so the WebView is visible
     * again, and starts the load.
     */
    public void open(String url) {
        if (!UrlUtils.isOwnHttpsUrl(url) || UrlUtils.isAdminUrl(url)) {
            return;
        }
        currentUrl = url;
        removeErrorView();
        ((WebView) webView).loadUrl(url);
    }
    /**
     * Safe to call repeatedly: once the overlay is removed the field is null, and a second call
     * returns immediately.
     */
    public void removeErrorView() {
        if (errorLayout == null) {
            return;
        }
        ((FrameLayout) container).removeView((LinearLayout) errorLayout);
        errorLayout = null;
    }
    public void showErrorView() {
        // Removing any earlier overlay first keeps at most one error view in the container.
        removeErrorView();
        MainActivity mainActivity = (MainActivity) activity;
        final LinearLayout box = new LinearLayout(mainActivity);
        // The field is assigned before the children are built, so a later removeErrorView finds
        // this box even though it is attached only at the end.
        errorLayout = box;
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER_VERTICAL);
        box.setPadding(
                mainActivity.dpToPx(24),
                mainActivity.dpToPx(24),
                mainActivity.dpToPx(24),
                mainActivity.dpToPx(24)
        );
        box.setBackgroundColor(colors.ThemeColors.resolve(mainActivity, R.attr.colorSurface, 0xFFF7FAF9));
        mainActivity.addTitle(box, "\u041d\u0435 \u043f\u043e\u043b\u0443\u0447\u0438\u043b\u043e\u0441\u044c \u043e\u0442\u043a\u0440\u044b\u0442\u044c");
        mainActivity.addBodyText(box, "\u041f\u0440\u043e\u0432\u0435\u0440\u044c\u0442\u0435 \u0438\u043d\u0442\u0435\u0440\u043d\u0435\u0442 \u0438 \u043f\u043e\u043f\u0440\u043e\u0431\u0443\u0439\u0442\u0435 \u0435\u0449\u0451 \u0440\u0430\u0437. \u0421\u043e\u0445\u0440\u0430\u043d\u0451\u043d\u043d\u044b\u0435 \u043c\u0430\u0448\u0438\u043d\u044b \u0438 \u0437\u0430\u043c\u0435\u0442\u043a\u0438 \u0434\u043e\u0441\u0442\u0443\u043f\u043d\u044b \u0431\u0435\u0437 \u0441\u0435\u0442\u0438.", Gravity.CENTER);
        // The retry button runs RetryRunnable with kind 6 and this tab.
        mainActivity.addButton(box, "\u041f\u043e\u043f\u0440\u043e\u0431\u043e\u0432\u0430\u0442\u044c \u0435\u0449\u0451 \u0440\u0430\u0437", new RetryRunnable(6, this));
        ((FrameLayout) container).addView(
                box,
                new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT
                )
        );
        // The progress bar is hidden only when this tab is the page the activity is currently
        // showing, so a failing background tab does not affect the visible page.
        if (mainActivity.currentPage == this) {
            mainActivity.progressBar.setVisibility(View.INVISIBLE);
        }
    }
    /**
     * Linear scan over the array; for ids {4, 9} and id 9 it returns true on the second element,
     * and an empty array returns false.
     */
    public static boolean arrayContains(int[] ids, int id) {
        for (int candidate : ids) {
            if (candidate == id) {
                return true;
            }
        }
        return false;
    }
    /**
     * Builds a four-state list in which the disabled color comes from the theme's disabled button
     * color regardless of baseColor. Pressed and focused both composite the control highlight over
     * baseColor, and every other state uses baseColor itself.
     */
    public static ColorStateList createButtonColorStateList(Context context, int baseColor) {
        int[] colors = new int[4];
        int highlight = ThemeUtils.getThemeAttrColor(context, R.attr.colorControlHighlight);
        colors[0] = ThemeUtils.getDisabledThemeAttrColor(context, R.attr.colorButtonNormal);
        int[][] states = new int[4][];
        states[0] = ThemeUtils.DISABLED_STATE_SET;
        states[1] = ThemeUtils.PRESSED_STATE_SET;
        int pressedColor = ColorUtils.compositeColors(highlight, baseColor);
        states[2] = ThemeUtils.FOCUSED_STATE_SET;
        int focusedColor = ColorUtils.compositeColors(highlight, baseColor);
        // The empty state set matches any state, so it must stay last; ColorStateList picks the
        // first matching entry, and moving it earlier would hide the disabled, pressed and focused
        // colors.
        states[3] = ThemeUtils.EMPTY_STATE_SET;
        colors[1] = pressedColor;
        colors[2] = focusedColor;
        colors[3] = baseColor;
        return new ColorStateList(states, colors);
    }
    /**
     * Both star drawables are brought to a sizeRes square bitmap, and the result is stacked as
     * background, secondary progress and progress layers carrying the standard ids a progress bar
     * looks up.
     */
    public static LayerDrawable getRatingBarLayerDrawable(DrawableLoader resourceManager, Context context, int sizeRes) {
        int size = context.getResources().getDimensionPixelSize(sizeRes);
        Drawable star = resourceManager.getDrawable(context, R.drawable.abc_star_black_48dp);
        Drawable halfStar = resourceManager.getDrawable(context, R.drawable.abc_star_half_black_48dp);
        BitmapDrawable background;
        BitmapDrawable progress;
        // A BitmapDrawable already at exactly size by size is reused as the background. Otherwise
        // the star is drawn into a new ARGB_8888 bitmap, and background and progress then share
        // that one bitmap.
        if (star instanceof BitmapDrawable && star.getIntrinsicWidth() == size
                && star.getIntrinsicHeight() == size) {
            background = (BitmapDrawable) star;
            progress = new BitmapDrawable(background.getBitmap());
        } else {
            Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            star.setBounds(0, 0, size, size);
            star.draw(canvas);
            background = new BitmapDrawable(bitmap);
            progress = new BitmapDrawable(bitmap);
        }
        // Horizontal repeat tiling lets one star bitmap fill the progress width as a row of stars.
        progress.setTileModeX(Shader.TileMode.REPEAT);
        BitmapDrawable secondaryProgress;
        if (halfStar instanceof BitmapDrawable && halfStar.getIntrinsicWidth() == size
                && halfStar.getIntrinsicHeight() == size) {
            secondaryProgress = (BitmapDrawable) halfStar;
        } else {
            Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            halfStar.setBounds(0, 0, size, size);
            halfStar.draw(canvas);
            secondaryProgress = new BitmapDrawable(bitmap);
        }
        LayerDrawable layers = new LayerDrawable(new Drawable[]{background, secondaryProgress, progress});
        layers.setId(0, android.R.id.background);
        layers.setId(1, android.R.id.secondaryProgress);
        layers.setId(2, android.R.id.progress);
        return layers;
    }
    public static void setPorterDuffColorFilter(Drawable drawable, int color, PorterDuff.Mode mode) {
        // Mutating first gives the drawable its own state, so other drawables loaded from the same
        // resource keep their filter. A null mode falls back to SRC_IN.
        drawable.mutate().setColorFilter(new PorterDuffColorFilter(color, mode == null ? PorterDuff.Mode.SRC_IN : mode));
    }
    /**
     * Checks explicit drawable ids first, then the three id tables in the order control-normal,
     * default, checkable, then the seek bar thumb, and returns null when nothing matches. Call it
     * only on an instance from the no-arg constructor, because the table fields are cast to int[].
     */
    public ColorStateList getTintListForDrawableRes(Context context, int drawableRes) {
        if (drawableRes == R.drawable.abc_edit_text_material) {
            return context.getColorStateList(R.color.abc_tint_edittext);
        }
        if (drawableRes == R.drawable.abc_switch_track_mtrl_alpha) {
            return context.getColorStateList(R.color.abc_tint_switch_track);
        }
        if (drawableRes == R.drawable.abc_switch_thumb_material) {
            int[][] states = new int[3][];
            int[] colors = new int[3];
            ColorStateList thumbColors = ThemeUtils.getThemeAttrColorStateList(context, R.attr.colorSwitchThumbNormal);
            // When the theme's thumb color list is stateful, its own disabled color and default
            // color are reused. Otherwise the disabled color is derived from the single thumb
            // color attribute.
            if (thumbColors != null && thumbColors.isStateful()) {
                states[0] = ThemeUtils.DISABLED_STATE_SET;
                colors[0] = thumbColors.getColorForState(states[0], 0);
                states[1] = ThemeUtils.CHECKED_STATE_SET;
                colors[1] = ThemeUtils.getThemeAttrColor(context, R.attr.colorControlActivated);
                states[2] = ThemeUtils.EMPTY_STATE_SET;
                colors[2] = thumbColors.getDefaultColor();
            } else {
                states[0] = ThemeUtils.DISABLED_STATE_SET;
                colors[0] = ThemeUtils.getDisabledThemeAttrColor(context, R.attr.colorSwitchThumbNormal);
                states[1] = ThemeUtils.CHECKED_STATE_SET;
                colors[1] = ThemeUtils.getThemeAttrColor(context, R.attr.colorControlActivated);
                states[2] = ThemeUtils.EMPTY_STATE_SET;
                colors[2] = ThemeUtils.getThemeAttrColor(context, R.attr.colorSwitchThumbNormal);
            }
            return new ColorStateList(states, colors);
        }
        if (drawableRes == R.drawable.abc_btn_default_mtrl_shape) {
            return createButtonColorStateList(context, ThemeUtils.getThemeAttrColor(context, R.attr.colorButtonNormal));
        }
        if (drawableRes == R.drawable.abc_btn_borderless_material) {
            // With a base of 0, pressed and focused are the highlight composited over a fully
            // transparent color, and the default state stays transparent.
            return createButtonColorStateList(context, 0);
        }
        if (drawableRes == R.drawable.abc_btn_colored_material) {
            return createButtonColorStateList(context, ThemeUtils.getThemeAttrColor(context, R.attr.colorAccent));
        }
        if (drawableRes == R.drawable.abc_spinner_mtrl_am_alpha
                || drawableRes == R.drawable.abc_spinner_textfield_background_material) {
            return context.getColorStateList(R.color.abc_tint_spinner);
        }
        if (arrayContains((int[]) currentUrl, drawableRes)) {
            return ThemeUtils.getThemeAttrColorStateList(context, R.attr.colorControlNormal);
        }
        if (arrayContains((int[]) errorLayout, drawableRes)) {
            return context.getColorStateList(R.color.abc_tint_default);
        }
        if (arrayContains((int[]) activity, drawableRes)) {
            return context.getColorStateList(R.color.abc_tint_btn_checkable);
        }
        if (drawableRes == R.drawable.abc_seekbar_thumb_material) {
            return context.getColorStateList(R.color.abc_tint_seek_thumb);
        }
        return null;
    }
}
