package unnamed;

import java.io.Serializable;

/**
 * Receives either a result with its code or a cancellation.
 */
public interface ProgressListener {
    void onResult(int code, Serializable result);

    void onCancel();
}
