package unnamed;

/**
 * Handles the events of a source; a DelegatingListener forwards to it.
 */
public interface EventHandler {
    void onEvent(EventSource source, int receivedEvents);
}
