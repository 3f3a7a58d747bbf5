/*
 * Moves the lifecycle registry up after super in create, start and resume, and down before super
 * in pause, stop and destroy. Results go to the result registry first, and back presses go through
 * the dispatcher, whose fallback is the platform's back.
 */
package androidx.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import androidx.lifecycle.LifecycleState;
import androidx.lifecycle.LifecycleRegistry;

/**
 * Stand-in for the activity library's component activity: a lifecycle (lifecycleRegistry), a
 * result registry (resultRegistry) fed by onActivityResult, a saved-state controller,
 * context-available listeners and a back dispatcher (getBackDispatcher()) that system back goes
 * through.
 */
public class ComponentActivity extends Activity {
    public static final AtomicInteger nextLocalRequestCode = new AtomicInteger();
    public final SavedStateController savedStateController = new SavedStateController();
    public final ResultRegistry resultRegistry = new ResultRegistry(this);
    public final LifecycleRegistry lifecycleRegistry = new LifecycleRegistry();
    private final ArrayList<ContextAvailableListener> contextListeners = new ArrayList<>();
    private final BackDispatcher backDispatcher = new BackDispatcher(this::finishFromBack);

    public final void addContextAvailableListener(ContextAvailableListener listener) {
        contextListeners.add(listener);
    }

    public final BackDispatcher getBackDispatcher() {
        return backDispatcher;
    }

    private void finishFromBack() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        for (ContextAvailableListener listener : contextListeners) {
            listener.onContextAvailable(this);
        }
        super.onCreate(savedInstanceState);
        lifecycleRegistry.moveTo(LifecycleState.CREATED);
    }

    @Override
    protected void onStart() {
        super.onStart();
        lifecycleRegistry.moveTo(LifecycleState.STARTED);
    }

    @Override
    protected void onResume() {
        super.onResume();
        lifecycleRegistry.moveTo(LifecycleState.RESUMED);
    }

    @Override
    protected void onPause() {
        lifecycleRegistry.moveTo(LifecycleState.STARTED);
        super.onPause();
    }

    @Override
    protected void onStop() {
        lifecycleRegistry.moveTo(LifecycleState.CREATED);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        lifecycleRegistry.moveTo(LifecycleState.DESTROYED);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (!resultRegistry.dispatch(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        backDispatcher.onBackPressed();
    }
}
