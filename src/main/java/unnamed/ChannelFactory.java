/*
 * A Flow that can produce a new Flow for a given context, channel capacity and BufferOverflow
 * policy.
 */
package unnamed;

import kotlinx.coroutines.channels.BufferOverflow;

public interface ChannelFactory extends kotlinx.coroutines.flow.Flow
{
    kotlinx.coroutines.flow.Flow createChannel(kotlin.coroutines.CoroutineContext context, int capacity, BufferOverflow onBufferOverflow);
}
