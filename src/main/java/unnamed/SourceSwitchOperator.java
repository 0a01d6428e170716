/*
 * RxJava-style operator whose subscribeActual chooses a downstream wrapper by action and
 * subscribes it to the upstream source. The two untyped arguments are cast differently in each
 * branch, so the callers and the action must agree on what is passed. Branches 2 and the default
 * do work before subscribing. A failure or an empty source there is signalled straight to the
 * observer through EmptySubscription, and the upstream is never subscribed.
 */
package unnamed;

import io.reactivex.internal.subscriptions.EmptySubscription;

import java.util.Collection;
import java.util.Iterator;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

// 按 action 选择不同订阅方式的算子
public final class SourceSwitchOperator extends AbstractObservable {
    /**
     * 0 and 1 wrap a serialized observer in CallbackSubscriber, 2 collects into a supplied
     * collection, 3 maps, 4 measures time intervals, and any other value pairs items with an
     * iterator.
     */
    public final byte action;
    public final Object firstArg;
    public final Object secondArg;

    public SourceSwitchOperator(AbstractFlowable source, Object firstArg, Object secondArg, byte action) {
        super(source);

        this.action = action;
        this.firstArg = firstArg;
        this.secondArg = secondArg;
    }

    /**
     * Takes the two arguments in the opposite order from the other constructor and stores them in
     * the same fields.
     */
    public SourceSwitchOperator(AbstractFlowable source, Object secondArg, Object firstArg, byte action, boolean swapped) {
        super(source);
        this.action = action;
        this.secondArg = secondArg;
        this.firstArg = firstArg;
    }

    @Override
    public void subscribeActual(ChildSubscriber observer) {
        byte action = this.action;
        Object secondArg = this.secondArg;
        AbstractFlowable source = this.upstream;
        Object firstArg = this.firstArg;
        switch(action) {
            case 0: {
                // Both arguments are Callables here, passed secondArg first, whereas case 1 passes
                // firstArg first.
                source.subscribe(new CallbackSubscriber(new SerializedSubscriber(observer), ((Callable)secondArg), ((Callable)firstArg)));
                return;
            }
            case 1: {
                source.subscribe(new CallbackSubscriber(new SerializedSubscriber(observer), ((Callable)firstArg), ((ActionConsumer)secondArg)));
                return;
            }
            case 2: {
                Collection collection;
                try {
                    // The supplier runs once per subscription. If it returns null or throws, the
                    // observer gets the error and the upstream is not subscribed; throwIfFatal
                    // rethrows fatal errors instead.
                    Object value = ((Callable)firstArg).call();
                    ErrorPlugins.requireNonNull(value, "The collectionSupplier returned a null collection. Null values are generally not allowed in 2.x operators and sources.");
                    collection = ((Collection)value);
                }
                catch(Throwable e) {
                    ErrorPlugins.throwIfFatal(e);
                    EmptySubscription.error(e, observer);
                    return;
                }

                source.subscribe(new CollectionSubscriber(observer, ((MapperFunction)secondArg), collection));
                return;
            }

            case 3: {
                Marker marker = ((Marker)secondArg);
                MapperFunction map = ((MapperFunction)firstArg);
                // A conditional downstream gets the conditional map wrapper, so the conditional
                // path is kept through the map.
                if(observer instanceof ConditionalSubscriber) {
                    ConditionalSubscriber conditional = (ConditionalSubscriber)observer;
                    source.subscribe(new ConditionalMapSubscriber(conditional, map, marker));
                }
                else {
                    source.subscribe(new MapSubscriber(observer, map, marker));
                }
                return;
            }
            case 4: {
                source.subscribe(new TimeIntervalSubscriber(observer, ((TimeUnit)secondArg), ((SchedulerUtils)firstArg)));
                return;
            }

            default: {
                Iterator iterator;
                boolean hasNext;
                try {
                    // The iterator is fetched and probed on each subscription, and failures are
                    // handled the same way as in case 2.
                    iterator = ((Iterable)firstArg).iterator();
                    ErrorPlugins.requireNonNull(iterator, "The iterator returned by other is null");
                    hasNext = iterator.hasNext();
                }
                catch(Throwable e) {
                    ErrorPlugins.throwIfFatal(e);
                    EmptySubscription.error(e, observer);
                    return;
                }
                // An empty iterable completes the observer at once, without subscribing the
                // upstream at all.
                if(!hasNext) {
                    EmptySubscription.complete(observer);
                }
                else {
                    source.subscribe(new IteratorSubscriber(observer, iterator, ((MappingFunction)secondArg)));
                }
                return;
            }
        }
    }
}
