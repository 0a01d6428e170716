/*
 * Forwards Multimap queries to the multimap returned by delegateMultimap: size, emptiness,
 * containment, equality and hashing. The class stays abstract, so a subclass must supply the
 * delegate and every Multimap method not written here.
 */
package unnamed;

import javax.annotation.CheckForNull;

public abstract class ForwardingMultimap extends com.google.common.collect.ForwardingObject implements com.google.common.collect.Multimap {

    public ForwardingMultimap() {}

    @Override
    public boolean containsEntry(@CheckForNull final Object o, @CheckForNull final Object o2) {
        return delegateMultimap().containsEntry(o, o2);
    }

    @Override
    public boolean containsKey(@CheckForNull final Object o) {
        return delegateMultimap().containsKey(o);
    }

    @Override
    public boolean containsValue(@CheckForNull final Object o) {
        return delegateMultimap().containsValue(o);
    }

    @Override
    public boolean equals(@CheckForNull final Object o) {
        // Comparing with the same instance returns true without touching the delegate. Otherwise
        // equality, like hashCode, comes from the delegate, so the two stay consistent.
        return o == this || delegateMultimap().equals(o);
    }

    @Override
    public int hashCode() {
        return delegateMultimap().hashCode();
    }

    @Override
    public boolean isEmpty() {
        return delegateMultimap().isEmpty();
    }

    @Override
    public int size() {
        return delegateMultimap().size();
    }

    /**
     * Each forwarding method calls this afresh, so every query sees whatever it returns at that
     * moment.
     */
    public abstract com.google.common.collect.Multimap delegateMultimap();

    public ForwardingMultimap(int i) {}
}
