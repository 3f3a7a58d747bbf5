// Stand-in for Material's SnackbarManager: one message bar shown at a time (h), one waiting (i);
// a shown bar is dismissed when its time is up, and a waiting one is shown once the current goes.
package androidx.emoji2.text;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import notice.MessageCallback;
import notice.MessageRecord;

public final class y_2 {
    private static final int LONG_DURATION_MS = 2750;
    private static final int SHORT_DURATION_MS = 1500;
    private static y_2 instance;

    public final Object f = new Object();
    public final Handler g = new Handler(Looper.getMainLooper(), message -> {
        timedOut((MessageRecord) message.obj);
        return true;
    });
    public MessageRecord h;
    public MessageRecord i;

    public static y_2 j() {
        if (instance == null) {
            instance = new y_2();
        }
        return instance;
    }

    /** Whether the callback's bar is the current one. */
    public boolean k(MessageCallback callback) {
        return h != null && h.callback.get() == callback;
    }

    /** Asks the record's bar to dismiss itself; false when the bar is gone. */
    public boolean b(MessageRecord record, int event) {
        MessageCallback callback = record.callback.get();
        if (callback == null) {
            return false;
        }
        g.removeCallbacksAndMessages(record);
        callback.dismiss(event);
        return true;
    }

    /** Makes the waiting record current and shows its bar. */
    public void s() {
        if (i == null) {
            return;
        }
        h = i;
        i = null;
        MessageCallback callback = h.callback.get();
        if (callback != null) {
            callback.show();
        } else {
            h = null;
        }
    }

    /** Schedules the record's timeout on g, with the record as token. */
    public void r(MessageRecord record) {
        int duration = record.duration > 0 ? record.duration
                : record.duration == -1 ? SHORT_DURATION_MS : LONG_DURATION_MS;
        g.removeCallbacksAndMessages(record);
        g.sendMessageDelayed(Message.obtain(g, 0, record), duration);
    }

    /** Called by a bar once it is on screen: its time starts. */
    public void onShown(MessageCallback callback) {
        synchronized (f) {
            if (k(callback)) {
                r(h);
            }
        }
    }

    /** Called by a bar once it has left the screen: the waiting one, if any, is shown. */
    public void onDismissed(MessageCallback callback) {
        synchronized (f) {
            if (k(callback)) {
                h = null;
                s();
            }
        }
    }

    private void timedOut(MessageRecord record) {
        synchronized (f) {
            if (h == record || i == record) {
                b(record, 2);
            }
        }
    }
}
