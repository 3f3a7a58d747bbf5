package ru.lansavia.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import java.io.File;
import java.util.ArrayList;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.catalog.CarCatalogScreen;
import app.catalog.CatalogItem;

@RunWith(RobolectricTestRunner.class)
public class CatalogTest {
    @ClassRule
    public static final SiteRule site = new SiteRule();

    @Test
    public void opensOnCarsTabWithTheCatalogFromTheSite() throws Exception {
        MainActivity activity = Ui.launch();
        assertEquals("АвтоВитрина", activity.toolbar.getTitle().toString());
        assertEquals(4, activity.bottomNav.getMenu().size());
        assertEquals("Автомобилей: 4", activity.carsView.countText.getText().toString());
        assertTrue(new File(activity.getCacheDir(), "catalog-v1.json").length() > 0);
    }

    @Test
    public void kindSearchAndSortFilterTheList() throws Exception {
        CarCatalogScreen screen = Ui.launch().carsView;
        Ui.tap(screen.kindToggle, "С пробегом");
        assertEquals("Автомобилей: 2", screen.countText.getText().toString());
        Ui.tap(screen.kindToggle, "Новые");
        screen.searchInput.setText("VESTA");
        assertEquals("Автомобилей: 1", screen.countText.getText().toString());
        ArrayList<View> clear = new ArrayList<>();
        screen.root.findViewsWithText(clear, "Очистить", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        clear.get(0).performClick();
        assertEquals("", screen.searchInput.getText().toString());
        assertEquals("Автомобилей: 4", screen.countText.getText().toString());
        screen.searchInput.setText("запорожец");
        assertEquals("Ничего не найдено", screen.emptyTitle.getText().toString());
        Ui.tap(screen.root, "Очистить поиск");
        assertEquals("", screen.searchInput.getText().toString());

        Ui.tap(screen.root, "Сортировка");
        Ui.pickInDialog(1);
        assertEquals("[1390000, 2199000, 2790000, 0]", prices(screen));
        Ui.tap(screen.root, "Сначала дешевле");
        Ui.pickInDialog(2);
        assertEquals("[2790000, 2199000, 1390000, 0]", prices(screen));
    }

    private static String prices(CarCatalogScreen screen) {
        ArrayList<Long> prices = new ArrayList<>();
        for (Object item : screen.adapter.items) prices.add(((CatalogItem) item).priceRub);
        return prices.toString();
    }

    @Test
    public void withoutTheSiteShowsTheKeptCatalogOrRetries() throws Exception {
        site.stop();
        try {
            CarCatalogScreen screen = Ui.launch().carsView;
            assertEquals("Каталог недоступен", screen.emptyTitle.getText().toString());
            site.start();
            Ui.tap(screen.root, "Попробовать ещё раз");
            Ui.waitForCatalog(screen.activity);
            assertEquals("Автомобилей: 4", screen.countText.getText().toString());

            site.stop();
            screen = Ui.launch().carsView;
            assertTrue(screen.statusText.getText().toString().startsWith("Показан сохранённый каталог"));
            assertEquals("Автомобилей: 4", screen.countText.getText().toString());
        } finally {
            if (site.server == null) site.start();
        }
    }

    @Test
    public void tappingACarShowsItsDetailAndCachesPhotos() throws Exception {
        MainActivity activity = Ui.launch();
        CarCatalogScreen screen = activity.carsView;
        screen.listView.performItemClick(null, 0, 0);
        Ui.idle();
        String detail = Ui.text(screen.root);
        for (String part : new String[]{"Новый автомобиль", "Lada Vesta", "Седан, 1.6 л", "Фото 1 из 3",
                "от 1 390 000 ₽", "С доставкой и оформлением", "Об автомобиле"}) {
            assertTrue(part + " in " + detail, detail.contains(part));
        }
        assertEquals("Автомобиль", activity.toolbar.getTitle().toString());
        Ui.tap(screen.root, "›");
        assertNotNull(Ui.find(screen.root, "Фото 2 из 3"));
        String secondPhoto = ((CatalogItem) screen.cars.get(0)).photos.get(1);
        for (int i = 0; i < 250 && screen.photoLoader.memoryCache.get(secondPhoto) == null; i++) {
            Thread.sleep(20);
            Ui.idle();
        }
        assertNotNull(screen.photoLoader.memoryCache.get(secondPhoto));
        assertTrue(new File(activity.getCacheDir(), "catalog-photos-v1").list().length >= 2);
    }
}
