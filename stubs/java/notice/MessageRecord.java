// Stand-in for Material's SnackbarManager.SnackbarRecord: a queued bar and its duration
// (milliseconds when positive, 0 long, -1 short).
package notice;

import java.lang.ref.WeakReference;

public final class MessageRecord {
    public int duration;
    public final WeakReference<MessageCallback> callback;

    public MessageRecord(int duration, MessageCallback callback) {
        this.duration = duration;
        this.callback = new WeakReference<>(callback);
    }
}
