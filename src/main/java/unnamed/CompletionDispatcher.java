/*
 * Completes a CompletableFuture from a (result, error) pair, acting as a BiConsumer completion
 * callback. The kind byte picks how. Kinds 0 to 4 take the Mqtt3 path: SUBACK, CONNACK and publish
 * results are wrapped in Mqtt3 views, and errors are mapped to Mqtt3 exceptions. Kind 5 and any
 * higher value take the Mqtt5 path, which checks SUBACK or UNSUBACK reason codes before
 * completing. Each call completes the one stored future exactly once.
 */
package unnamed;

import com.hivemq.client.mqtt.mqtt5.exceptions.Mqtt5SubAckException;
import com.hivemq.client.mqtt.mqtt5.exceptions.Mqtt5UnsubAckException;
import com.hivemq.client.internal.mqtt.exceptions.mqtt3.Mqtt3ExceptionFactory;
import com.hivemq.client.internal.mqtt.message.connect.connack.mqtt3.Mqtt3ConnAckView;
import com.hivemq.client.internal.mqtt.message.publish.mqtt3.Mqtt3PublishView;
import com.hivemq.client.internal.mqtt.message.subscribe.suback.mqtt3.Mqtt3SubAckView;
import com.hivemq.client.mqtt.mqtt5.message.connect.connack.Mqtt5ConnAck;
import com.hivemq.client.mqtt.mqtt5.message.publish.Mqtt5PublishResult;
import com.hivemq.client.mqtt.mqtt5.message.subscribe.suback.Mqtt5SubAck;
import com.hivemq.client.mqtt.mqtt5.message.subscribe.suback.Mqtt5SubAckReasonCode;
import com.hivemq.client.mqtt.mqtt5.message.unsubscribe.unsuback.Mqtt5UnsubAck;
import com.hivemq.client.mqtt.mqtt5.message.unsubscribe.unsuback.Mqtt5UnsubAckReasonCode;

import java.util.concurrent.CompletableFuture;
import java.util.function.BiConsumer;

public final class CompletionDispatcher implements BiConsumer {
    /**
     * Selects the conversion in accept; every value other than 0 to 5 is handled as an UNSUBACK.
     */
    public final byte kind;
    public final CompletableFuture future;

    public CompletionDispatcher(CompletableFuture future, byte kind) {
        this.kind = kind;
        this.future = future;
    }

    @Override
    public final void accept(Object result, Object error) {
        switch (this.kind) {
            case 0:
                complete3(this.future, result == null ? null : Mqtt3SubAckView.of((Mqtt5SubAck) result), (Throwable) error);
                break;
            case 1:
                complete3(this.future, result == null ? null : Mqtt3ConnAckView.of((Mqtt5ConnAck) result), (Throwable) error);
                break;
            case 2:
                complete3(this.future, result == null ? null : Mqtt3PublishView.of(((Mqtt5PublishResult) result).getPublish()), (Throwable) error);
                break;
            case 3:
                // An unsubscribe completes the Mqtt3 future with null.
                complete3(this.future, null, (Throwable) error);
                break;
            case 4:
                // The result passes through unchanged; for a Void result it can only be null.
                complete3(this.future, (Void) result, (Throwable) error);
                break;
            case 5:
                completeSubAck(this.future, (Mqtt5SubAck) result, (Throwable) error);
                break;
            default:
                completeUnsubAck(this.future, (Mqtt5UnsubAck) result, (Throwable) error);
        }

    }

    /**
     * The Mqtt3 view's completion: an error completes the future with its Mqtt3 form, otherwise
     * the future gets the Mqtt3 view of the result.
     */
    private static void complete3(CompletableFuture future, Object view, Throwable error) {
        if (error != null) {
            future.completeExceptionally(Mqtt3ExceptionFactory.map(error));
        } else {
            future.complete(view);
        }
    }

    /**
     * The Mqtt5 client's SUBACK check: an error passes on unchanged; a SUBACK holding any error
     * code fails the future with Mqtt5SubAckException, any other completes it.
     */
    private static void completeSubAck(CompletableFuture future, Mqtt5SubAck subAck, Throwable error) {
        if (error != null) {
            future.completeExceptionally(error);
            return;
        }
        // A single error code fails the whole future even when the other subscriptions succeeded.
        for (Mqtt5SubAckReasonCode reasonCode : subAck.getReasonCodes()) {
            if (reasonCode.isError()) {
                future.completeExceptionally(new Mqtt5SubAckException(subAck, "SUBACK contains at least one error code."));
                return;
            }
        }
        future.complete(subAck);
    }

    /**
     * The same check for an UNSUBACK, failing with Mqtt5UnsubAckException.
     */
    private static void completeUnsubAck(CompletableFuture future, Mqtt5UnsubAck unsubAck, Throwable error) {
        if (error != null) {
            future.completeExceptionally(error);
            return;
        }
        for (Mqtt5UnsubAckReasonCode reasonCode : unsubAck.getReasonCodes()) {
            if (reasonCode.isError()) {
                future.completeExceptionally(new Mqtt5UnsubAckException(unsubAck, "UNSUBACK contains at least one error code."));
                return;
            }
        }
        future.complete(unsubAck);
    }
}
