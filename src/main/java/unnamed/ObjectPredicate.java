package unnamed;

/**
 * Single-method test on an arbitrary object, usable as a lambda target.
 */
public interface ObjectPredicate {

    public boolean test(Object obj);

}
