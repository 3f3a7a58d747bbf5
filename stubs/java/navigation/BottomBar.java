// Stand-in for Material's BottomNavigationView: a row of menu items, each shown with its icon and
// title; a tap or setSelectedItemId asks the listener and marks the item selected when it agrees.
package navigation;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import java.util.ArrayList;

import colors.ThemeColors;

import ru.lansavia.client.R;

public class BottomBar extends LinearLayout {
    public interface OnItemSelectedListener {
        boolean onNavigationItemSelected(MenuItem item);
    }

    private final Menu menu;
    private final ArrayList<MenuItem> shownItems = new ArrayList<>();
    private OnItemSelectedListener listener;
    private int selectedItemId;
    private int labelVisibilityMode = -1;

    public BottomBar(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        // The framework's own menu implementation, as a Toolbar uses it.
        menu = new PopupMenu(context, this).getMenu();
        setBackgroundColor(ThemeColors.resolve(context, R.attr.colorSurfaceContainer, 0xFFEEF2F1));
    }

    public Menu getMenu() {
        return menu;
    }

    /** Items here keep fixed, equal widths, so no item ever shifts sideways. */
    public void setItemHorizontalTranslationEnabled(boolean enabled) {
    }

    public void setLabelVisibilityMode(int mode) {
        labelVisibilityMode = mode;
        refreshItems();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    public int getSelectedItemId() {
        return selectedItemId;
    }

    public void setSelectedItemId(int id) {
        MenuItem item = menu.findItem(id);
        if (item != null) {
            select(item);
        }
    }

    private void select(MenuItem item) {
        if (listener == null || listener.onNavigationItemSelected(item)) {
            selectedItemId = item.getItemId();
            refreshItems();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        rebuildIfMenuChanged();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Material throws IllegalArgumentException for more than five items; this stub lays out any
     * number.
     */
    private void rebuildIfMenuChanged() {
        boolean changed = shownItems.size() != menu.size();
        for (int i = 0; !changed && i < menu.size(); i++) {
            changed = shownItems.get(i) != menu.getItem(i);
        }
        if (!changed) {
            return;
        }
        removeAllViews();
        shownItems.clear();
        int padding = Math.round(getResources().getDisplayMetrics().density * 8);
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            item.setCheckable(true);
            shownItems.add(item);
            LinearLayout itemView = new LinearLayout(getContext());
            itemView.setOrientation(VERTICAL);
            itemView.setGravity(Gravity.CENTER);
            itemView.setPadding(0, padding, 0, padding);
            itemView.setClickable(true);
            itemView.setContentDescription(item.getTitle());
            itemView.setOnClickListener(view -> select(item));
            ImageView icon = new ImageView(getContext());
            icon.setImageDrawable(item.getIcon());
            int size = padding * 3;
            itemView.addView(icon, new LayoutParams(size, size));
            TextView title = new TextView(getContext());
            title.setText(item.getTitle());
            title.setTextSize(12);
            title.setGravity(Gravity.CENTER);
            title.setSingleLine(true);
            itemView.addView(title, new LayoutParams(-2, -2));
            addView(itemView, new LayoutParams(0, -1, 1f));
        }
        if (menu.findItem(selectedItemId) == null && menu.size() > 0) {
            selectedItemId = menu.getItem(0).getItemId();
        }
        refreshItems();
    }

    /**
     * Material's automatic label mode (-1) labels every item when there are three or fewer; here
     * it always labels only the selected item.
     */
    private void refreshItems() {
        int selectedColor = ThemeColors.resolve(getContext(), R.attr.colorPrimary, 0xFF1F5F8B);
        int otherColor = ThemeColors.resolve(getContext(), R.attr.colorOnSurfaceVariant, 0xFF46524F);
        for (int i = 0; i < shownItems.size() && i < getChildCount(); i++) {
            MenuItem item = shownItems.get(i);
            boolean selected = item.getItemId() == selectedItemId;
            item.setChecked(selected);
            LinearLayout itemView = (LinearLayout) getChildAt(i);
            itemView.setSelected(selected);
            int color = selected ? selectedColor : otherColor;
            ((ImageView) itemView.getChildAt(0)).setImageTintList(ColorStateList.valueOf(color));
            TextView title = (TextView) itemView.getChildAt(1);
            title.setTextColor(color);
            title.setTypeface(selected ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            // Mode 2 hides every label, mode 0 and the automatic mode show the selected one only.
            title.setVisibility(labelVisibilityMode == 2 || labelVisibilityMode != 1 && !selected ? GONE : VISIBLE);
        }
    }
}
