/*
 * EventListener adapter that passes each onEvent call, source and int argument unchanged, to the
 * wrapped EventHandler.
 */
package unnamed;

public final class DelegatingListener implements EventListener {
    public final EventHandler delegate;

    public DelegatingListener(EventHandler delegate) {
        this.delegate = delegate;
    }

    @Override
    public final void onEvent(EventSource source, int receivedEvents) {
        this.delegate.onEvent(source, receivedEvents);
    }
}
