/*
 * Wraps a flow so it can be collected directly or asked for a channel with given buffering.
 * Collection delegates straight to the wrapped flow.
 */
package unnamed;

import kotlinx.coroutines.channels.BufferOverflow;

public final class FusedFlow implements StateSource, Lifecycle, ChannelFactory {
    public final kotlinx.coroutines.flow.q flow;

    public FusedFlow(kotlinx.coroutines.flow.q flow) {
        this.flow = flow;
    }

    @Override
    public final Lifecycle createChannel(CoroutineContext coroutineContext, int capacity, BufferOverflow bufferOverflow) {
        // Only conflated, drop-oldest buffering can reuse this flow as it is
        if ((capacity < 0 || capacity >= 2) && capacity != -2 || bufferOverflow != BufferOverflow.DROP_OLDEST) {
            return ReflectionUtil.fuseFlow(this, coroutineContext, capacity, bufferOverflow);
        }
        return this;
    }

    @Override
    public final Object collect(FlowCollector flowCollector, Continuation continuation) {
        return this.flow.collect(flowCollector, continuation);
    }
}
