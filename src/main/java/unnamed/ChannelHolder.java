package unnamed;

public final class ChannelHolder implements IncompleteState
{
    public final HandlerNodeList channel;

    @Override
    public final HandlerNodeList getList() {
        return this.channel;
    }

    @Override
    public final boolean isActive()
    {
        // Reports inactive regardless of what the list holds.
        return false;
    }

    public ChannelHolder(HandlerNodeList channel) {
        this.channel = channel;
    }
}
