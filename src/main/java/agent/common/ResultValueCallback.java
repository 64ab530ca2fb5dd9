package agent.common;

/**
 * The app's callback for a result code with a value.
 */
public interface ResultValueCallback<T> {
    void onResult(int res, T val);
}
