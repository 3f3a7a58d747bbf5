package widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import res.ContextHolder;

import callbacks.ViewCallback;
import insets.InsetsListenerSupport;

/** Stand-in for the Material library's view helpers: styled attributes of a widget, and its insets listener. */
public final class ViewStyleUtils {
    public static ContextHolder obtainTintedAttributes(Context context, AttributeSet set, int[] attrs, int defStyleAttr, int defStyleRes) {
        return new ContextHolder(context, context.obtainStyledAttributes(set, attrs, defStyleAttr, defStyleRes), null);
    }

    public static void applyInsets(View view, ViewCallback callback) {
        InsetsListenerSupport.setInsetsListener(view, callback);
    }
}
