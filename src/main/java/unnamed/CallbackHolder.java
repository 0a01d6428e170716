package unnamed;

/**
 * Type that BaseCallbackHolder implements; it declares no members.
 */
public interface CallbackHolder {
}
