/*
 * Abstract ViewAnimatorBase subclass that adds only a public no-argument constructor.
 */
package unnamed;

public abstract class ViewAnimatorSupport extends ViewAnimatorBase {
    public ViewAnimatorSupport() {
    }
}
