package unnamed;

import com.hivemq.client.internal.mqtt.MqttAsyncClient;
import com.hivemq.client.internal.mqtt.mqtt3.Mqtt3AsyncClientView;
import com.hivemq.client.mqtt.mqtt5.message.connect.connack.Mqtt5ConnAck;
import com.hivemq.client.mqtt.mqtt5.message.publish.Mqtt5PublishResult;
import com.hivemq.client.mqtt.mqtt5.message.subscribe.suback.Mqtt5SubAck;
import com.hivemq.client.mqtt.mqtt5.message.unsubscribe.unsuback.Mqtt5UnsubAck;

import java.util.concurrent.CompletableFuture;
import java.util.function.BiConsumer;

/**
 * Routes one completion callback to one of several static handlers, chosen by kind. kind also
 * fixes the cast applied to result. A non-null result of another type throws ClassCastException.
 * Any kind outside 0 to 5 takes the default branch.
 */
public final class CompletionDispatcher implements BiConsumer {
    public final byte kind;
    /**
     * Handed to the chosen handler as its first argument on every call.
     */
    public final CompletableFuture future;

    public CompletionDispatcher(CompletableFuture future, byte kind) {
        this.kind = kind;
        this.future = future;
    }

    @Override
    public final void accept(Object result, Object error) {
        switch (this.kind) {
            case 0:
                Mqtt3AsyncClientView.e(this.future, (Mqtt5SubAck) result, (Throwable) error);
                break;
            case 1:
                Mqtt3AsyncClientView.d(this.future, (Mqtt5ConnAck) result, (Throwable) error);
                break;
            case 2:
                Mqtt3AsyncClientView.f(this.future, (Mqtt5PublishResult) result, (Throwable) error);
                break;
            case 3:
                Mqtt3AsyncClientView.c(this.future, (Mqtt5UnsubAck) result, (Throwable) error);
                break;
            case 4:
                Mqtt3AsyncClientView.b(this.future, (Void) result, (Throwable) error);
                break;
            case 5:
                MqttAsyncClient.a(this.future, (Mqtt5SubAck) result, (Throwable) error);
                break;
            // Every kind of 6 or more, and every negative kind, lands here and casts to
            // Mqtt5UnsubAck.
            default:
                MqttAsyncClient.b(this.future, (Mqtt5UnsubAck) result, (Throwable) error);
        }

    }
}
