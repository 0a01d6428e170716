package unnamed;

/**
 * Base of the handlers that are invoked with a cause (ResumeOnErrorHandler): invoke(cause) hands
 * the cause, as a Throwable, to resumeOnError.
 */
public abstract class ViewAnimatorBase {

    public ViewAnimatorBase() {
    }

    public abstract Object invoke(Object cause);

    public abstract void resumeOnError(Throwable cause);
}
