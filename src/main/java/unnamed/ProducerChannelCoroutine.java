package unnamed;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.channels.Channel;
import kotlinx.coroutines.channels.ChannelCoroutine;
import kotlinx.coroutines.channels.ProducerScope;

public final class ProducerChannelCoroutine extends ChannelCoroutine implements ProducerScope
{
    @Override
    public final void onCancelled(Throwable th, boolean z) {
        // th goes to handleCoroutineException only when the channel call returns false and
        // z is false. Otherwise nothing is reported here.
        if (!get_channel().close(th) && !z) {
            kotlinx.coroutines.CoroutineExceptionHandlerKt.handleCoroutineException(getContext(), th);
        }
    }

    @Override
    public final void onCompleted(Object obj) {
        // The completion value obj is ignored, and the channel always gets null.
        get_channel().close(null);
    }

    public ProducerChannelCoroutine(CoroutineContext coroutineContext, Channel channel) {
        super(coroutineContext, channel, true, true);
    }
}
