package unnamed;

import kotlinx.coroutines.channels.BufferOverflow;

public interface ChannelFactory extends DataFlow
{
    /**
     * Builds a DataFlow for the given context, capacity and buffer-overflow policy.
     */
    DataFlow createChannel(ExecutionContext context, int capacity, BufferOverflow onBufferOverflow);
}
