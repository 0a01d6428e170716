/*
 * Abstract base whose toString reports the string form of whatever delegate() returns.
 */
package unnamed;

public abstract class DelegatingObject {
    @Override
    public String toString() {
        return delegate().toString();
    }

    public abstract Object delegate();
}
