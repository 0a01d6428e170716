package unnamed;

public final class DelegatingHolder extends AbstractAdapterHolder {
    public final ScopeOwner delegate;

    public DelegatingHolder(ScopeOwner scopeOwner) {
        super();
        // Rejects a null owner with NullPointerException before storing it.
        scopeOwner.getClass();
        delegate = scopeOwner;
    }
}
