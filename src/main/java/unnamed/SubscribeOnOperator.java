/*
 * Single-value operator that subscribes its source with a MapperObserver wrapping the downstream
 * observer and the mapper. A mode of 0 passes mode 0 on to that observer; any other mode passes 1.
 */
package unnamed;

public final class SubscribeOnOperator extends AbstractSingle {
    public final byte mode;
    public final MapperFunction mapper;

    public SubscribeOnOperator(ReactiveObservable source, MapperFunction mapper, byte mode) {
        super(source);
        this.mode = mode;
        this.mapper = mapper;
    }

    @Override
    public void subscribeActual(SingleObserver observer) {
        switch (mode) {
            case 0 -> source.subscribe(new MapperObserver(observer, mapper, (byte) 0));
            default -> source.subscribe(new MapperObserver(observer, mapper, (byte) 1));
        }
    }
}
