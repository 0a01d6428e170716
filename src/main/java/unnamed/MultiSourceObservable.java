/*
 * One source type whose subscribe behaviour is chosen by kind, used to wrap one upstream or to
 * join several. Kind 0 forwards a flowable through ForwardingObserver. Kind 1 subscribes to every
 * completable in an array or iterable, all sharing one disposable and one AtomicBoolean. Kinds 2
 * and 3 wrap the source in MultiStateHandler with different modes. Kind 4 subscribes two sources
 * into a shared two-slot result array. Any other kind applies extra as a MapFunction.
 */
package unnamed;

import io.reactivex.internal.disposables.EmptyDisposable;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public final class MultiSourceObservable extends AbstractSource {

    public final Object source;
    public final Object extra;
    public final byte kind;

    /**
     * The Marker argument only selects this constructor; it is not stored, and kind is fixed at 2.
     */
    public MultiSourceObservable(AbstractSource source, Object extra, Marker marker) {
        this.kind = 2;
        this.source = source;
        this.extra = extra;
    }

    public MultiSourceObservable(Object source, Object extra, byte kind) {
        this.kind = kind;
        this.source = source;
        this.extra = extra;
    }

    @Override
    public final void subscribeActual(CollectionSingleObserver observer) {

        switch (kind){
            case 0:
                ((AbstractFlowable) source).subscribe(new ForwardingObserver(observer, extra));
                break;


            case 1:
                CompletableSource[] s = (CompletableSource[]) source;
                int count;

                // With no array given, sources are read from extra as an iterable into a buffer
                // that starts with 8 slots.
                if (s == null) {
                    s = new CompletableSource[8];

                    try {
                        count = 0;
                        for (CompletableSource element : (Iterable<? extends CompletableSource>) extra){

                            // A null element fails the subscription through EmptyDisposable.error,
                            // before onSubscribe has been called.
                            if (element == null) {
                                NullPointerException npe = new NullPointerException("One of the sources is null");
                                EmptyDisposable.error(npe, observer);
                                return;
                            }

                            if (count == s.length) {
                                // When full, the buffer grows by a quarter: 8 becomes 10, then 12,
                                // 15 and 18.
                                CompletableSource[] b = new CompletableSource[count + (count >> 2)];
                                System.arraycopy(s, 0, b, 0, count);
                                s = b;
                            }

                            s[count] = element;
                            count++;
                        }

                    } catch (Throwable ex) {
                        // A failure while iterating is rethrown if fatal and otherwise delivered
                        // as an error; no source has been subscribed at this point.
                        ErrorPlugins.throwIfFatal(ex);
                        EmptyDisposable.error(ex, observer);
                        return;
                    }

                } else {
                    count = s.length;
                }

                AtomicBoolean a = new AtomicBoolean();
                ResourceDisposable set = new ResourceDisposable();

                // onSubscribe comes before any inner subscription, so the observer can dispose set
                // while the loop runs, and the loop checks set.disposed before each source.
                observer.onSubscribe(set);

                for (int i = 0; i < count; i++) {
                    if (set.disposed) {
                        return;
                    }

                    CompletableSource c = s[i];

                    if (c == null) {
                        set.dispose();
                        NullPointerException npe = new NullPointerException("One of the sources is null");
                        // If a is still false this error goes to the observer; if another path
                        // already set it, the error goes to ViewFinder.onError instead.
                        if (a.compareAndSet(false, true)) {
                            observer.onError(npe);
                        } else {
                            ViewFinder.onError(npe);
                        }
                        return;
                    }

                    c.subscribe(new AmbInnerObserver(observer, set, a));
                }
                break;


            case 2:
                ((AbstractSource) source).subscribe(new MultiStateHandler(this, observer, (byte) 7));
                break;


            case 3:
                ((AbstractSource) source).subscribe(new MultiStateHandler(this, observer, (byte) 9));
                break;


            case 4:
                AtomicInteger ai = new AtomicInteger();

                // Slot 0 takes the result of source and slot 1 that of extra; each
                // ZipInnerObserver gets its index, the shared array and the counter ai.
                Object[] results = new Object[]{null, null};

                ResourceDisposable mainObserver = new ResourceDisposable();

                observer.onSubscribe(mainObserver);

                ((CompletableSource) source).subscribe(new ZipInnerObserver(0, mainObserver, results, observer, ai));
                ((CompletableSource) extra).subscribe(new ZipInnerObserver(1, mainObserver, results, observer, ai));
                break;


            default:
                ((AbstractSource) source).subscribe(new MultiStateHandler(observer, (MapFunction) extra, (byte) 12, false));
                break;
        }
    }
}
