package unnamed;

/**
 * Contract that NoOpHandler implements; it declares no members.
 */
public interface HandlerContract {
}
