package app.dialog.params;

/**
 * The owner of a TwilightController: told to apply day or night again when the answer may have
 * changed.
 */
public interface Host {
    void applyDayNight(boolean allowRecreate, boolean force);
}
