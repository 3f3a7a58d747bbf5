package androidx.activity;

/** Stand-in for the activity library's back callback. */
public abstract class BackCallback {
    public abstract void handleOnBackPressed();
}
