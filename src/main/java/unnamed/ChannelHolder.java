/*
 * Incomplete job state that only wraps a NodeList. isActive always returns false, so the state it
 * stands for is always inactive.
 */
package unnamed;

public final class ChannelHolder implements kotlinx.coroutines.Incomplete
{
    public final kotlinx.coroutines.NodeList channel;

    @Override
    public final kotlinx.coroutines.NodeList getList() {
        return this.channel;
    }

    @Override
    public final boolean isActive()
    {
        return false;
    }

    public ChannelHolder(kotlinx.coroutines.NodeList channel) {
        this.channel = channel;
    }
}
