/*
 * Runs the wrapped Runnable on each click of the view it is set on, whichever view is passed.
 */
package app.catalog;

import android.view.View;

public final class RunnableClickListener implements View.OnClickListener {
    public final int kind;
    public final Runnable action;

    public RunnableClickListener(Runnable runnable, int i) {
        this.kind = i;
        this.action = runnable;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        this.action.run();
    }
}
