package unnamed;

public final class ProducerChannelCoroutine extends ChannelCoroutineBase implements ProducerContext
{
    @Override
    public final void U(Throwable th, boolean z) {
        // th goes to CoroutineErrors.handleException only when the channel call returns false and
        // z is false. Otherwise nothing is reported here.
        if (!channel.j(th, false) && !z) {
            CoroutineErrors.handleException(d, th);
        }
    }

    @Override
    public final void V(Object obj) {
        // The completion value obj is ignored, and the channel always gets null.
        channel.g(null);
    }

    public ProducerChannelCoroutine(ExecutionContext coroutineContext, kotlinx.coroutines.channels.a channel) {
        super(coroutineContext, channel);
    }
}
