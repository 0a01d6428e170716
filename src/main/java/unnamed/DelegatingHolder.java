/*
 * A ViewModel that keeps the ScopeOwner it is given.
 */
package unnamed;

public final class DelegatingHolder extends androidx.lifecycle.ViewModel {
    public final ScopeOwner delegate;

    public DelegatingHolder(ScopeOwner scopeOwner) {
        super();
        // getClass() throws NullPointerException on a null argument before it is stored.
        scopeOwner.getClass();
        delegate = scopeOwner;
    }
}
