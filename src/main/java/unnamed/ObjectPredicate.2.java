package unnamed;

/**
 * A yes/no test applied to a single object.
 */
public interface ObjectPredicate {
    boolean apply(Object obj);

    /**
     * Redeclaring equals puts no new obligation on implementers.
     */
    @Override
    boolean equals(Object obj);
}
