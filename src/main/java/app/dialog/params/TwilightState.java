package app.dialog.params;

/**
 * TwilightController's last sun answer: whether it is night, and the time (epoch ms) until which
 * that answer holds.
 */
public final class TwilightState {
    public boolean isNight;
    public long nextUpdate;
}
