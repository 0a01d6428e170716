package unnamed;

// Subscriber of the filter operator: passes on only the items the predicate accepts
public final class FilterSubscriber extends BaseSubscriber implements pr {

    public final Predicate2 predicate;

    public FilterSubscriber(final ChildSubscriber downstream, final Predicate2 predicate) {
        super(downstream);
        this.predicate = predicate;
    }

    @Override
    public void onNext(final Object t) {

        // a rejected item is replaced by requesting one more

        if (!this.tryOnNext(t)) {
            this.subscription.request(1);
        }
    }

    @Override
    public Object poll() {

        final ProcessorLink qs = this.queue;

        while (true) {

            final Object v = qs.poll();

            // A null means the queue is empty and is passed on. A rejected item is dropped and
            // polling continues.
            if ((v == null) || this.predicate.test(v)) {
                return v;
            }

            // asynchronous fusion mode
            if (this.sourceMode == 2) {
                qs.request(1);
            }
        }
    }

    @Override
    public boolean tryOnNext(final Object t) {

        if (this.done) {
            return false;
        }

        // In fused mode a null onNext only tells downstream to poll. Filtering then happens in
        // poll.
        if (this.sourceMode != 0) {
            this.downstream.onNext(null);
            return true;
        }

        final boolean b;

        try {
            b = this.predicate.test(t);
        }
        catch (final Throwable ex) {
            // Returns true so onNext does not request a replacement after the stream has failed.
            this.fail(ex);
            return true;
        }

        if (b) {
            this.downstream.onNext(t);
        }

        return b;
    }
}
