/*
 * ResultListener extension adding a timeout callback that receives a time value and the error.
 */
package unnamed;

public interface TimedErrorListener extends ResultListener {
    void onTimeoutError(long now, Throwable error);
}
