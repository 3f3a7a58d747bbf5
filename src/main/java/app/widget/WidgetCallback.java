package app.widget;

import android.widget.Toolbar;

/** The toolbar's menu listener. */
public interface WidgetCallback extends Toolbar.OnMenuItemClickListener {
}
