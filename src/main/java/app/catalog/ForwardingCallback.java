/*
 * A small adapter whose kind code picks its behavior. As a transition notification it calls one
 * observer method: kinds 1 to 4 call start, end, cancel and pause, and any other kind, 0 included,
 * calls resume. As an insets listener it turns the view's insets into padding.
 */
package app.catalog;

import android.view.View;

import app.graphics.InsetBounds;
import app.insets.InsetsListener;
import app.insets.InsetsSnapshot;
import app.textfield.EndIconListener;
import app.transition.AnimatedTransition;
import app.transition.ListenerNotification;
import app.transition.TransitionObserver;

import ru.lansavia.client.MainActivity;

public final class ForwardingCallback implements InsetsListener, ListenerNotification, EndIconListener {
    public final int kind;

    public ForwardingCallback(int kind) {
        this.kind = kind;
    }

    @Override
    public void notifyListener(TransitionObserver callback, AnimatedTransition transition) {
        switch (this.kind) {
            case 1:
                callback.onStart(transition);
                break;
            case 2:
                callback.onEnd(transition);
                break;
            case 3:
                callback.onCancel(transition);
                break;
            case 4:
                callback.onPause();
                break;
            default:
                callback.onResume();
                break;
        }
    }

    @Override
    public InsetsSnapshot onApplyInsets(View view, InsetsSnapshot insets) {
        int i = MainActivity.DEFAULT_INDEX;
        // Reads the insets for type mask 655 and applies them as padding on all four sides. It
        // then returns CONSUMED, not the incoming insets.
        InsetBounds bounds = insets.impl.getInsets(655);
        view.setPadding(bounds.left, bounds.top, bounds.right, bounds.bottom);
        return InsetsSnapshot.CONSUMED;
    }
}
