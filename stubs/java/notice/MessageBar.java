// Stand-in for Material's Snackbar: a dark bar at the bottom of its parent that the manager
// (MessageBarManager) shows and dismisses through managerCallback.
package notice;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityManager;
import android.widget.FrameLayout;

import com.google.android.material.snackbar.SnackbarContentLayout;

import ru.lansavia.client.R;

public class MessageBar {
    /** When the theme sets both, the Material layout (styled by them) is inflated. */
    public static final int[] THEME_ATTRS = {R.attr.snackbarStyle, R.attr.snackbarTextViewStyle};

    private final ViewGroup parent;
    public final ViewGroup view;
    public final AccessibilityManager accessibilityManager;
    public final MessageCallback managerCallback;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public MessageBar(Context context, ViewGroup parent, SnackbarContentLayout content,
            SnackbarContentLayout contentViewCallback) {
        this.parent = parent;
        view = new FrameLayout(context);
        view.addView(content);
        // The manager holds its bars weakly: the view on screen keeps this bar alive.
        view.setTag(this);
        accessibilityManager = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        managerCallback = new MessageCallback() {
            @Override
            public void show() {
                handler.post(MessageBar.this::showView);
            }

            @Override
            public void dismiss(int event) {
                handler.post(MessageBar.this::hideView);
            }
        };
    }

    private void showView() {
        if (view.getParent() == null) {
            int margin = Math.round(view.getResources().getDisplayMetrics().density * 8);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -2, Gravity.BOTTOM);
            params.setMargins(margin, margin, margin, margin);
            view.setElevation(margin);
            parent.addView(view, params);
        }
        MessageBarManager.getInstance().onShown(managerCallback);
    }

    private void hideView() {
        parent.removeView(view);
        MessageBarManager.getInstance().onDismissed(managerCallback);
    }
}
