/*
 * A signal with a sequence number for a WindowBoundedSubscriber. Running it queues itself, or
 * marks the owner terminated once the owner is cancelled, and then drains the owner's queue.
 */
package unnamed;

public final class ResumeRunnable implements Runnable
{
    public final long sequence;
    public final WindowBoundedSubscriber owner;

    @Override
    public final void run()
    {

        WindowBoundedSubscriber owner = this.owner;

        if (!owner.cancelled) {
            owner.queue.offer(this);
        } else {
            owner.terminated = true;
        }
        // Only the caller that wins enter() runs drainLoop; the others leave their work to that
        // running loop.
        if (owner.enter()) {
            owner.drainLoop();
        }
    }

    public ResumeRunnable(long sequence, WindowBoundedSubscriber owner)
    {
        this.sequence = sequence;
        this.owner = owner;
    }
}
