package unnamed;

/**
 * A yes/no test on an arbitrary object, asked through test or apply.
 */
public interface ObjectPredicate {

    public boolean test(Object obj);

    boolean apply(Object obj);

    /**
     * Redeclaring equals puts no new obligation on implementers.
     */
    @Override
    boolean equals(Object obj);

}
