package androidx.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import androidx.lifecycle.m_2;
import androidx.lifecycle.t_2;

/**
 * Stand-in for the activity library's component activity: a lifecycle (f_3), a result registry
 * (n) fed by onActivityResult, a saved-state controller (i), context-available listeners (h) and
 * a back dispatcher (i()) that system back goes through.
 */
public class r_2 extends Activity {
    public static final AtomicInteger m = new AtomicInteger();
    public final SavedStateController i = new SavedStateController();
    public final q_2 n = new q_2(this);
    public final t_2 f_3 = new t_2();
    private final ArrayList<ContextAvailableListener> contextListeners = new ArrayList<>();
    private final BackDispatcher backDispatcher = new BackDispatcher(this::finishFromBack);

    public final void h(ContextAvailableListener listener) {
        contextListeners.add(listener);
    }

    public final BackDispatcher i() {
        return backDispatcher;
    }

    private void finishFromBack() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        for (ContextAvailableListener listener : contextListeners) {
            listener.a(this);
        }
        super.onCreate(savedInstanceState);
        f_3.moveTo(m_2.CREATED);
    }

    @Override
    protected void onStart() {
        super.onStart();
        f_3.moveTo(m_2.STARTED);
    }

    @Override
    protected void onResume() {
        super.onResume();
        f_3.moveTo(m_2.RESUMED);
    }

    @Override
    protected void onPause() {
        f_3.moveTo(m_2.STARTED);
        super.onPause();
    }

    @Override
    protected void onStop() {
        f_3.moveTo(m_2.CREATED);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        f_3.moveTo(m_2.DESTROYED);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (!n.dispatch(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        backDispatcher.c();
    }
}
