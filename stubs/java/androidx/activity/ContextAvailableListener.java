package androidx.activity;

import android.content.Context;

/** Stand-in for the activity library's listener, told once the activity has its context, before onCreate's body. */
public interface ContextAvailableListener {
    void onContextAvailable(Context context);
}
