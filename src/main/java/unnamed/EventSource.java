package unnamed;

/**
 * The source named in an event; it declares no members.
 */
public interface EventSource {
}
