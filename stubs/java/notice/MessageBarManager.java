// Stand-in for Material's SnackbarManager: one message bar shown at a time (current), one waiting
// (next); a shown bar is dismissed when its time is up, and a waiting one is shown once the current
// goes.
package notice;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public final class MessageBarManager {
    private static final int LONG_DURATION_MS = 2750;
    private static final int SHORT_DURATION_MS = 1500;
    private static MessageBarManager instance;

    public final Object lock = new Object();
    public final Handler handler = new Handler(Looper.getMainLooper(), message -> {
        timedOut((MessageRecord) message.obj);
        return true;
    });
    public MessageRecord current;
    public MessageRecord next;

    public static MessageBarManager getInstance() {
        if (instance == null) {
            instance = new MessageBarManager();
        }
        return instance;
    }

    /** Whether the callback's bar is the current one. */
    public boolean isCurrent(MessageCallback callback) {
        return current != null && current.callback.get() == callback;
    }

    /** Asks the record's bar to dismiss itself; false when the bar is gone. */
    public boolean cancel(MessageRecord record, int event) {
        MessageCallback callback = record.callback.get();
        if (callback == null) {
            return false;
        }
        handler.removeCallbacksAndMessages(record);
        callback.dismiss(event);
        return true;
    }

    /** Makes the waiting record current and shows its bar. */
    public void showNext() {
        if (next == null) {
            return;
        }
        current = next;
        next = null;
        MessageCallback callback = current.callback.get();
        if (callback != null) {
            callback.show();
        } else {
            current = null;
        }
    }

    /** Schedules the record's timeout on handler, with the record as token. */
    public void scheduleTimeout(MessageRecord record) {
        int duration = record.duration > 0 ? record.duration
                : record.duration == -1 ? SHORT_DURATION_MS : LONG_DURATION_MS;
        handler.removeCallbacksAndMessages(record);
        handler.sendMessageDelayed(Message.obtain(handler, 0, record), duration);
    }

    /** Called by a bar once it is on screen: its time starts. */
    public void onShown(MessageCallback callback) {
        synchronized (lock) {
            if (isCurrent(callback)) {
                scheduleTimeout(current);
            }
        }
    }

    /** Called by a bar once it has left the screen: the waiting one, if any, is shown. */
    public void onDismissed(MessageCallback callback) {
        synchronized (lock) {
            if (isCurrent(callback)) {
                current = null;
                showNext();
            }
        }
    }

    private void timedOut(MessageRecord record) {
        synchronized (lock) {
            if (current == record || next == record) {
                cancel(record, 2);
            }
        }
    }
}
