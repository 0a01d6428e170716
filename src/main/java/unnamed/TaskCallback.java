package unnamed;

/**
 * Callback type that AbstractTaskCallback implements; it declares no members.
 */
public interface TaskCallback {
}
