/*
 * Subscribes its source with a wrapper chosen by the kind byte: a forwarding subscriber for kinds
 * 0 and 1, which differ only in whether downstream is set by field or by constructor, a deferred
 * one for kind 2 and a serialized one for any other kind. Anything thrown while subscribing is
 * rethrown unchanged, checked or not.
 */
package unnamed;

public final class SubscriberRouter extends AbstractObservable {
	public final byte kind;

	@Override
	public final void subscribeActual(ChildSubscriber subscriber) {
		try {
			switch (kind) {
				case 0:
					ForwardingSubscriber forwarding = new ForwardingSubscriber();
					forwarding.downstream = subscriber;
					source.subscribe(forwarding);
					return;

				case 1:
					forwarding = new ForwardingSubscriber(subscriber);
					source.subscribe(forwarding);
					return;

				case 2:
					DeferredSubscriber deferred = new DeferredSubscriber(subscriber);
					source.subscribe(deferred);
					return;

				case 3:
					// This kind always fails with a NullPointerException.
					try {
						throw null;
					} catch (NullPointerException e) {
						throw e;
					} catch (Throwable e2) {
						ErrorPlugins.throwIfFatal(e2);
						ViewFinder.reportError(e2);
						Throwable npe = new NullPointerException("Actually not, but can't throw other exceptions due to RS");
						npe.initCause(e2);
						throw npe;
					}

				default:
					SerializedSubscriber serializedSubscriber = new SerializedSubscriber(subscriber);
					source.subscribe(serializedSubscriber);
			}
		} catch (Throwable thrown) {
			throw rethrowUnchecked(thrown);
		}
	}

	/**
	 * kind is fixed at construction, so each instance always picks the same wrapper.
	 */
	public SubscriberRouter(AbstractFlowable upstream, byte kind) {
		super(upstream);
		this.kind = kind;
	}

	// Rethrows any throwable without having to declare it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
