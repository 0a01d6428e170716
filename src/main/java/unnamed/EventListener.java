package unnamed;

/**
 * Told of the events received from a source, as a mask of event bits.
 */
public interface EventListener {
    void onEvent(EventSource source, int receivedEvents);
}
