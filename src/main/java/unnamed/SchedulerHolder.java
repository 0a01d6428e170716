/*
 * Keeps one static instance of io.reactivex.internal.schedulers.e, created when this class is
 * first initialized and shared by every caller.
 */
package unnamed;

public abstract class SchedulerHolder
{
    public static final io.reactivex.internal.schedulers.e scheduler = new io.reactivex.internal.schedulers.e();
}
