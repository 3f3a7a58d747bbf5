package widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.emoji2.text.u_2;

import callbacks.ViewCallback;
import insets.InsetsListenerSupport;

/** Stand-in for the Material library's view helpers: styled attributes of a widget, and its insets listener. */
public final class ViewStyleUtils {
    public static u_2 obtainTintedAttributes(Context context, AttributeSet set, int[] attrs, int defStyleAttr, int defStyleRes) {
        return new u_2(context, context.obtainStyledAttributes(set, attrs, defStyleAttr, defStyleRes), null);
    }

    public static void applyInsets(View view, ViewCallback callback) {
        InsetsListenerSupport.setInsetsListener(view, callback);
    }
}
