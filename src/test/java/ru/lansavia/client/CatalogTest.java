package ru.lansavia.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CatalogTest {
    @ClassRule
    public static final SiteRule site = new SiteRule();

    static MainActivity launch() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (int i = 0; i < 100 && (activity.carsView.loading || activity.carsView.cars == null); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return activity;
    }

    @Test
    public void opensOnCarsTabWithTheCatalogFromTheSite() throws Exception {
        MainActivity activity = launch();
        assertEquals("АвтоВитрина", activity.toolbar.getTitle().toString());
        assertEquals(4, activity.bottomNav.getMenu().size());
        assertEquals("Автомобилей: 4", activity.carsView.countText.getText().toString());
        assertTrue(new java.io.File(activity.getCacheDir(), "catalog-v1.json").length() > 0);
    }
}
