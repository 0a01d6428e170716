/*
 * Holder that pairs a window layout source with an executor, both given at construction. The
 * listener and layout flow fields are not set by the constructor and start null.
 */
package unnamed;

import java.util.concurrent.Executor;

public final class WindowLayoutRegistration {
    public final androidx.window.layout.e layoutSource;
    public WindowLayoutListener listener;
    public MultiPurposeDispatcher layoutFlow;
    public final Executor executor;

    public WindowLayoutRegistration(androidx.window.layout.e source,
                                    Executor executor) {
        this.layoutSource = source;
        this.executor = executor;
    }
}
