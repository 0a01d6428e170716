/*
 * Abstract base that implements CallbackHolder and adds no members of its own.
 */
package unnamed;

public abstract class BaseCallbackHolder implements CallbackHolder {
}
