/*
 * Builds a flow that collects the upstream through a collector wrapping the downstream one
 * together with the transform, so upstream values reach that wrapper first.
 */
package unnamed;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

public final class MappedFlow implements FlowSource {
    public final UpstreamFlow upstream;
    public final WindowLayoutRegistration transform;

    public MappedFlow(final UpstreamFlow upstream, final WindowLayoutRegistration transform) {

        this.upstream = upstream;
        this.transform = transform;
    }

    @Override
    public final Object collect(final FlowCollector flowCollector, final CoroutineContinuation continuation) {
        final androidx.slidingpanelayout.widget.a mappingCollector = new androidx.slidingpanelayout.widget.a(flowCollector, transform);
        final Object collect = upstream.collect(mappingCollector, continuation);
        // If the upstream suspends, the suspension marker must be passed back unchanged. Otherwise
        // collection has finished and the Unit value is returned.
        if (collect == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return collect;
        }
        return UnitValue.INSTANCE;
    }
}
