/*
 * Packs several two-argument callbacks into one BiConsumer class. kind selects which callback
 * accept runs, and owner supplies the object it acts for. The casts of owner, first and second
 * differ per kind. A dispatcher must therefore be built with an owner and kind whose branch
 * matches the arguments its caller passes, or a ClassCastException follows.
 */
package unnamed;

import com.hivemq.client.internal.mqtt.handler.MqttChannelInitializer;
import com.hivemq.client.internal.mqtt.handler.auth.MqttReAuthHandler;
import com.hivemq.client.internal.mqtt.handler.disconnect.MqttDisconnectUtil;
import com.hivemq.client.internal.mqtt.handler.subscribe.MqttSubscriptionHandler;
import com.hivemq.client.internal.mqtt.message.connect.connack.MqttConnAck;
import com.hivemq.client.mqtt.mqtt3.message.publish.Mqtt3Publish;
import com.hivemq.client.mqtt.mqtt5.exceptions.Mqtt5ConnAckException;
import com.hivemq.client.mqtt.mqtt5.message.disconnect.Mqtt5DisconnectReasonCode;
import com.zalsafen.mqtt.MqttManager;

import io.netty.channel.Channel;
import io.netty.channel.ChannelHandlerContext;

import java.util.List;
import java.util.function.BiConsumer;

public final class CallbackDispatcher implements BiConsumer {
    public final byte kind;
    /**
     * Its type depends on kind: MqttChannelInitializer for 0, MqttConnAck for 1, String for 2,
     * MqttReAuthHandler for 3, MqttSubscriptionHandler for any other value.
     */
    public final Object owner;

    public CallbackDispatcher(Object owner, byte kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void accept(Object first, Object second) {
        switch (this.kind) {
            case 0:
                MqttChannelInitializer.H(
                        (MqttChannelInitializer) this.owner,
                        (Channel) first,
                        (Throwable) second);
                return;
            case 1:
                // For kind 1 the owner is the MqttConnAck, not the handler.
                // A CONNACK with reason code SUCCESS that the auth mechanism did not accept: the
                // connection is closed as not authorized.
                MqttDisconnectUtil.disconnect(
                        ((ChannelHandlerContext) first).channel(),
                        Mqtt5DisconnectReasonCode.NOT_AUTHORIZED,
                        new Mqtt5ConnAckException((MqttConnAck) this.owner, "Server CONNACK with reason code SUCCESS not accepted."));
                return;
            case 2:
                // The owner String, the publish message and the Throwable are handed together to
                // MqttManager.handlePublishResult.
                MqttManager.handlePublishResult((String) this.owner, (Mqtt3Publish) first, (Throwable) second);
                return;
            case 3:
                MqttReAuthHandler.U((MqttReAuthHandler) this.owner, (ChannelHandlerContext) first, (Throwable) second);
                return;
            default:
                // Every kind outside 0 to 3 lands here, with an Integer and a List as the
                // arguments.
                MqttSubscriptionHandler.H(
                        (MqttSubscriptionHandler) this.owner,
                        (Integer) first,
                        (List) second);
        }
    }
}
