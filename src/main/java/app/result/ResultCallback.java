package app.result;

/** Receives an activity result, as the contract parsed it. */
public interface ResultCallback {
    void onResult(Object result);
}
