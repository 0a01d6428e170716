package unnamed;

import io.reactivex.functions.Consumer;

/**
 * Holds the side callback that a single's value or error is shown to before it is passed on.
 */
public final class ValueConsumer {
    public final Consumer consumer;

    public ValueConsumer(Consumer consumer) {
        this.consumer = consumer;
    }
}
