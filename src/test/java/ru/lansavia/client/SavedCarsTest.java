package ru.lansavia.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.google.android.material.textfield.TextInputEditText;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import app.catalog.CarCatalogScreen;
import app.catalog.SavedCar;
import store.CatalogList;

@RunWith(RobolectricTestRunner.class)
public class SavedCarsTest {
    @ClassRule
    public static final SiteRule site = new SiteRule();

    private static final String VESTA = "https://autodealer.example/novye/lada-vesta";

    private static void save(MainActivity activity, String id, String title, Long price, String notes) {
        SavedCar car = new SavedCar();
        car.id = id;
        car.slug = VESTA;
        car.title = title;
        car.price = price;
        car.notes = notes;
        car.description = title + " в наличии";
        car.savedAt = 1700000000000L;
        activity.savedCarsStore.items.add(0, car);
        activity.savedCarsStore.save();
    }

    private static String shared(MainActivity activity) {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
    }

    private static void openSavedCar(MainActivity activity, String title) {
        activity.bottomNav.setSelectedItemId(R.id.tab_saved);
        ((View) Ui.find(activity.contentFrame, title).getParent().getParent()).performClick();
    }

    @Test
    public void savingFromTheDetailPutsTheCarFirstOnceAndSharesItsLink() throws Exception {
        MainActivity activity = Ui.launch();
        CarCatalogScreen screen = activity.carsView;
        screen.listView.performItemClick(null, 0, 0);
        Ui.tap(screen.root, "Сохранить");
        SavedCar car = activity.savedCarsStore.items.get(0);
        assertEquals("Lada Vesta|" + VESTA + "|1390000", car.title + "|" + car.slug + "|" + car.price);
        assertTrue(car.description.length() > 0 && car.savedAt > 0);
        assertTrue(Ui.text(activity.getWindow().getDecorView()).contains("Машина сохранена"));
        assertEquals("Сохранено", screen.saveButton.getText().toString());
        assertFalse(screen.saveButton.isEnabled());
        screen.saveButton.performClick();
        assertEquals(1, activity.savedCarsStore.items.size());
        Ui.tap(screen.root, "Поделиться");
        assertEquals(VESTA, shared(activity));
    }

    @Test
    public void savedTabListsTheCarsAndKeepsThemAcrossRestarts() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        activity.bottomNav.setSelectedItemId(R.id.tab_saved);
        Ui.tap(activity.contentFrame, "Выбрать автомобиль");
        assertEquals(R.id.tab_cars, activity.currentTab);

        save(activity, "1", "Lada Vesta", 1390000L, "Спросить про зимнюю резину");
        save(activity, "2", "Kia Rio", null, "  ");
        activity = controller.recreate().get();
        activity.bottomNav.setSelectedItemId(R.id.tab_saved);
        String screen = Ui.text(activity.contentFrame);
        assertTrue(screen, screen.indexOf("Kia Rio") < screen.indexOf("Lada Vesta"));
        assertTrue(screen.contains("Спросить про зимнюю резину"));
        assertEquals(3, screen.split("2023", -1).length);
    }

    @Test
    public void aSavedCarOpensSharesKeepsNotesAndIsRemovedOnlyWhenConfirmed() throws Exception {
        MainActivity activity = Ui.launch();
        save(activity, "1", "Lada Vesta", 1390000L, "");
        openSavedCar(activity, "Lada Vesta");
        assertEquals("Автомобиль", activity.toolbar.getTitle().toString());
        TextInputEditText notes = Ui.findType(activity.contentFrame, TextInputEditText.class);
        notes.setText("Комплектация Комфорт");
        assertEquals("Комплектация Комфорт", new CatalogList(activity).items.get(0).notes);
        notes.setText("я".repeat(5000));
        assertEquals(4000, new CatalogList(activity).items.get(0).notes.length());

        Ui.tap(activity.contentFrame, "Поделиться автомобилем");
        assertEquals(VESTA, shared(activity));
        Ui.tap(activity.contentFrame, "Открыть автомобиль");
        assertEquals(R.id.tab_cars, activity.currentTab);
        assertEquals(VESTA, activity.carsView.selectedId);

        openSavedCar(activity, "Lada Vesta");
        Ui.tap(activity.contentFrame, "Убрать из сохранённого");
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Ui.idle();
        assertEquals(1, activity.savedCarsStore.items.size());
        Ui.tap(activity.contentFrame, "Убрать из сохранённого");
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Ui.idle();
        assertTrue(new CatalogList(activity).items.isEmpty());
        assertTrue(Ui.text(activity.contentFrame), Ui.text(activity.contentFrame).contains("Машины под рукой"));
    }

    @Test
    public void twoPickedCarsAreComparedSideBySide() throws Exception {
        MainActivity activity = Ui.launch();
        save(activity, "1", "Lada Vesta", 1390000L, "Хорошая");
        save(activity, "2", "Kia Rio", null, "");
        save(activity, "3", "Haval Jolion", 2199000L, "");
        activity.bottomNav.setSelectedItemId(R.id.tab_saved);
        Ui.tap(activity.contentFrame, "Сравнить машины");
        Ui.pickInDialog(1);
        Ui.pickInDialog(1);
        assertEquals("Сравнение", activity.toolbar.getTitle().toString());
        String screen = Ui.text(activity.contentFrame);
        for (String part : new String[]{"Kia Rio\nLada Vesta", "Цена по запросу\n1 390 000 ₽",
                "Kia Rio в наличии\nLada Vesta в наличии", "—\nХорошая"}) {
            assertTrue(part + " in " + screen, screen.contains(part));
        }
    }
}
