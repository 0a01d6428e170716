/*
 * Immutable holder of two values whose equality and hash treat null as a normal value.
 */
package unnamed;

import java.util.Objects;

public final class Pair
{
    public final Object first;
    public final Object second;

    @Override
    public final boolean equals(Object o) {
        if (!(o instanceof Pair)) return false;
        Pair that = (Pair) o;
        return Objects.equals(that.first, this.first) && Objects.equals(that.second, this.second);
    }

    @Override
    public final int hashCode()
    {
        // Hashes are combined with XOR, with null counting as 0. So Pair(a, b) and Pair(b, a) hash
        // alike, and Pair(x, x) always hashes to 0.
        return (this.first == null ? 0 : this.first.hashCode())
                ^ (this.second == null ? 0 : this.second.hashCode());
    }

    @Override
    public final String toString()
    {
        // For example, Pair("a", null) prints as "Pair{a null}".
        return "Pair{" + this.first +  " " + this.second + "}";
    }

    public Pair(Object first, Object second) {
        this.first = first;
        this.second = second;
    }
}
