package agent.common;

/**
 * The app's callback for a result code alone.
 */
public interface k {
    void onResult(int res);
}
