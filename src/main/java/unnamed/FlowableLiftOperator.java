/*
 * Subscribes an OperatorSubscriber, built from the downstream observer and the mapping function,
 * to an upstream AbstractFlowable. asFlowable gives another view of the same source and function.
 */
package unnamed;

public final class FlowableLiftOperator extends ReactiveObservable implements FlowableTransform {
    public final AbstractFlowable source;
    public final MappingFunction function;

    public FlowableLiftOperator(AbstractFlowable abstractFlowable, MappingFunction mappingFunction) {
        this.source = abstractFlowable;
        this.function = mappingFunction;
    }

    @Override // unnamed.FlowableTransform
    public final AbstractFlowable asFlowable() {
        // Each call builds a new object from the same source and function, and nothing is cached.
        return new io.reactivex.internal.operators.flowable.n(this.source, this.function, (byte) 5);
    }

    @Override // unnamed.ReactiveObservable
    public final void subscribeActual(SingleObserver singleObserver) {
        // Each subscription gets its own OperatorSubscriber, so separate observers share no
        // per-subscriber state.
        this.source.subscribe(new OperatorSubscriber(singleObserver, this.function));
    }
}
