// Stand-in for Material's SnackbarManager.Callback: how the manager shows or dismisses a bar.
package notice;

public interface MessageCallback {
    void show();

    void dismiss(int event);
}
