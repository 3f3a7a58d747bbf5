package app.catalog;

/** Kind 6: the error view's retry, which opens the tab's current URL again. */
public final class RetryRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public RetryRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        BrowserTab tab = (BrowserTab) target;
        tab.open((String) tab.currentUrl);
    }
}
