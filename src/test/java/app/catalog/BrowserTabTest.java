/*
 * Robolectric checks of BrowserTab's tinting helpers under the app theme: the tint table for known
 * and unknown drawables, the button colour states, the rating-bar layers and the colour-filter
 * helper. Each expected colour is read from the same theme resources the code uses.
 */
package app.catalog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.view.ContextThemeWrapper;

import tint.DrawableLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ru.lansavia.client.R;

@RunWith(RobolectricTestRunner.class)
public class BrowserTabTest {
    /**
     * A negated state attribute in a state set means "not enabled", so this picks the disabled
     * colour.
     */
    private static final int[] DISABLED = {-android.R.attr.state_enabled};
    private static final int[] CHECKED = {android.R.attr.state_enabled, android.R.attr.state_checked};
    /**
     * Wrapping the application in AppTheme lets the theme attributes behind the tints resolve as
     * they do in the app.
     */
    private final Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);

    @Test
    public void tintTableGivesThemeTintsAndNullForOthers() {
        BrowserTab table = new BrowserTab();
        int normal = context.getColor(R.color.on_surface_variant);
        int activated = context.getColor(R.color.primary);
        // The copy icon gets a single tint, so only its default colour is checked.
        assertEquals(normal, table.getTintListForDrawableRes(context, R.drawable.abc_ic_menu_copy_mtrl_am_alpha).getDefaultColor());
        ColorStateList check = table.getTintListForDrawableRes(context, R.drawable.abc_btn_check_material);
        assertEquals(activated, check.getColorForState(CHECKED, 0));
        // The disabled check tint keeps a colour but has partial alpha.
        assertTrue(Color.alpha(check.getColorForState(DISABLED, 0)) < 255);
        assertEquals(activated, table.getTintListForDrawableRes(context, R.drawable.abc_switch_thumb_material)
                .getColorForState(CHECKED, 0));
        // A drawable missing from the table gets null, so its own colours are kept.
        assertNull(table.getTintListForDrawableRes(context, R.drawable.ic_car));

        // Highlight #1F000000 laid over the base colour.
        ColorStateList button = BrowserTab.createButtonColorStateList(context, 0xFF1F5F8B);
        // Each channel is scaled by 1 - 0x1F/0xFF (about 0.878): 0x1F becomes 0x1B, 0x5F becomes
        // 0x53, and 0x8B becomes 0x7A.
        assertEquals(0xFF1B537A, button.getColorForState(new int[]{android.R.attr.state_enabled, android.R.attr.state_pressed}, 0));
        assertEquals(0xFF1F5F8B, button.getDefaultColor());
        int disabled = button.getColorForState(DISABLED, 0);
        // Only the RGB bits are compared, because the disabled colour's alpha is lowered, as the
        // next line checks.
        assertEquals(context.getColor(R.color.surface_container_highest) & 0xFFFFFF, disabled & 0xFFFFFF);
        assertTrue(Color.alpha(disabled) < 255);
    }

    @Test
    public void ratingBarLayersAndColorFilter() {
        LayerDrawable layers = BrowserTab.getRatingBarLayerDrawable(new DrawableLoader(), context, android.R.dimen.app_icon_size);
        int size = context.getResources().getDimensionPixelSize(android.R.dimen.app_icon_size);
        BitmapDrawable star = (BitmapDrawable) layers.findDrawableByLayerId(android.R.id.background);
        assertEquals(size, star.getBitmap().getWidth());
        // The star bitmap is drawn at the requested size, and its centre pixel is compared with a
        // fixed colour.
        assertEquals(0xFF212121, star.getBitmap().getPixel(size / 2, size / 2));
        BitmapDrawable progress = (BitmapDrawable) layers.findDrawableByLayerId(android.R.id.progress);
        // The progress layer repeats along x, so one star bitmap tiles across the bar's width.
        assertEquals(Shader.TileMode.REPEAT, progress.getTileModeX());

        Drawable drawable = new ColorDrawable(Color.WHITE);
        BrowserTab.setPorterDuffColorFilter(drawable, Color.RED, null);
        // With a null mode the helper uses SRC_IN; PorterDuffColorFilter equality compares the
        // colour and the mode.
        assertEquals(new PorterDuffColorFilter(Color.RED, PorterDuff.Mode.SRC_IN), drawable.getColorFilter());
    }
}
