/*
 * Lets an object hand out its ResultHolder through one getter.
 */
package unnamed;

public interface ResultProvider {
    ResultHolder getResultHolder();
}
