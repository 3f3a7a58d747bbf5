/*
 * A click listener whose behavior is chosen by kind. Kind 0 opens the request form in the
 * activity's shared search tab, with the catalog item's title in the query. Every other kind
 * replaces the activity's content with a saved car's screen. That screen has open, share and
 * remove buttons and a notes field whose edits are passed to InputStateUpdater.
 */
package app.catalog;

import android.net.Uri;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import ru.lansavia.client.MainActivity;

public final class ClickAction implements View.OnClickListener {
    public final int kind;

    public final Object owner;
    public final Object payload;
    public ClickAction(Object owner, Object payload, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.payload = payload;
    }
    @Override
    public final void onClick(View v) {
        // Kind 0 expects a CarCatalogScreen owner and a CatalogItem payload. Any other kind expects
        // a MainActivity and a SavedCar.
        switch (this.kind) {
            case 0: {
                CarCatalogScreen controller = (CarCatalogScreen) this.owner;
                CatalogItem item = (CatalogItem) this.payload;
                ScreenHost host = controller.host;
                String title = item.title;
                MainActivity mainActivity = (MainActivity) host.activity;
                // While the activity is flagged as disabled, clicks are ignored and no tab is
                // created.
                if (mainActivity.disabled) {
                    return;
                }
                // The search tab is created on first use and then reused, so repeated clicks load
                // new URLs into the same WebView.
                if (mainActivity.searchPage == null) {
                    mainActivity.searchPage = new BrowserTab(mainActivity, "/zayavka");
                }
                // Uri.encode escapes the title, so spaces, ampersands and other reserved
                // characters cannot break the query. The tab's open() still rejects the URL if
                // UrlUtils does not accept it.
                mainActivity.searchPage.open(UrlUtils.toSiteUrl("/zayavka?hochu=" + Uri.encode(title)));
                mainActivity.showPage(mainActivity.searchPage);
                return;
            }
            default: {
                MainActivity mainActivity = (MainActivity) this.owner;
                SavedCar car = (SavedCar) this.payload;
                // The tapped car is recorded as the activity's selection before the new content is
                // built.
                mainActivity.selectedCar = car;
                LinearLayout box = mainActivity.createScrollContent();
                mainActivity.addTitle(box, car.title);
                // The open, share and remove buttons all use MainActivityAction with the same car,
                // distinguished by kinds 0, 1 and 2.
                mainActivity.addButton(box, "\u041e\u0442\u043a\u0440\u044b\u0442\u044c \u0430\u0432\u0442\u043e\u043c\u043e\u0431\u0438\u043b\u044c", new MainActivityAction(mainActivity, car, 0));
                mainActivity.addButton(box, "\u041f\u043e\u0434\u0435\u043b\u0438\u0442\u044c\u0441\u044f \u0430\u0432\u0442\u043e\u043c\u043e\u0431\u0438\u043b\u0435\u043c", new MainActivityAction(mainActivity, car, 1));
                mainActivity.addSectionTitle(box, "\u041c\u043e\u0438 \u0437\u0430\u043c\u0435\u0442\u043a\u0438");
                var field = new TextInputLayout(mainActivity, null);
                field.setHint("\u041a\u043e\u043c\u043f\u043b\u0435\u043a\u0442\u0430\u0446\u0438\u044f, \u0431\u044e\u0434\u0436\u0435\u0442, \u0432\u043e\u043f\u0440\u043e\u0441\u044b \u043c\u0435\u043d\u0435\u0434\u0436\u0435\u0440\u0443");
                var input = new TextInputEditText(field.getContext(), null);
                input.setMinLines(5);
                input.setGravity(Gravity.TOP);
                input.setInputType(android.text.InputType.TYPE_CLASS_TEXT | android.text.InputType.TYPE_TEXT_FLAG_MULTI_LINE | android.text.InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
                // Notes are capped at 4000 characters as they are typed or pasted.
                input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4000)});
                // The field starts with the car's saved notes. The listener is attached after
                // this, so filling the field here does not trigger it.
                input.setText(car.notes);
                input.setContentDescription("\u041c\u043e\u0438 \u0437\u0430\u043c\u0435\u0442\u043a\u0438");
                // Kind 1 of TextWatcherAdapter runs the InputStateUpdater on every text change.
                input.addTextChangedListener(new TextWatcherAdapter(1, new InputStateUpdater(mainActivity, car, input, 1)));
                field.addView(input);
                box.addView(field, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                mainActivity.addBodyText(box, "\u0417\u0430\u043c\u0435\u0442\u043a\u0438 \u0441\u043e\u0445\u0440\u0430\u043d\u044f\u044e\u0442\u0441\u044f \u0430\u0432\u0442\u043e\u043c\u0430\u0442\u0438\u0447\u0435\u0441\u043a\u0438 \u0438 \u0434\u043e\u0441\u0442\u0443\u043f\u043d\u044b \u0431\u0435\u0437 \u0438\u043d\u0442\u0435\u0440\u043d\u0435\u0442\u0430.", 14);
                mainActivity.addButton(box, "\u0423\u0431\u0440\u0430\u0442\u044c \u0438\u0437 \u0441\u043e\u0445\u0440\u0430\u043d\u0451\u043d\u043d\u043e\u0433\u043e", new MainActivityAction(mainActivity, car, 2));
                // The toolbar is refreshed only after the new content is complete.
                mainActivity.updateToolbar();
                return;
            }
        }
    }
}
