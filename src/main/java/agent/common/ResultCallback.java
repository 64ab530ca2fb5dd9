package agent.common;

/**
 * The app's callback for a result code alone.
 */
public interface ResultCallback {
    void onResult(int res);
}
