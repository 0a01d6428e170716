/*
 * Source whose type byte decides how a subscriber is attached to the wrapped source: type 0 uses a
 * DelegatingObserver with the mapper, and other types use a MultiStateHandler given this wrapper.
 */
package unnamed;

public final class ObservableWrapper extends AbstractSource {
    public final AbstractSource source;
    public final Action2 mapper;

    public final byte type;

    public ObservableWrapper(AbstractSource source, Action2 mapper, byte type) {
        super();
        this.type = type;
        this.source = source;
        this.mapper = mapper;
    }

    @Override
    public final void subscribeActual(CollectionSingleObserver t) {
        switch (type) {
            case 0 -> source.subscribe(new DelegatingObserver(t, mapper, (byte)5));
            default -> source.subscribe(new MultiStateHandler(this, t, (byte)11));
        }
    }

}
