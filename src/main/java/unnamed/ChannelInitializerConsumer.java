/*
 * Adapts a MqttChannelInitializer to a Consumer of a Netty Channel. accept casts its argument to
 * Channel and passes it, with the stored initializer, to one of three static
 * MqttChannelInitializer methods chosen by kind.
 */
package unnamed;

import com.hivemq.client.internal.mqtt.handler.MqttChannelInitializer;

import io.netty.channel.Channel;

import java.util.function.Consumer;

public final class ChannelInitializerConsumer implements Consumer {
    public final MqttChannelInitializer initializer;
    public final byte kind;

    public ChannelInitializerConsumer(MqttChannelInitializer initializer, byte kind) {
        this.kind = kind;
        this.initializer = initializer;
    }

    @Override
    public final void accept(Object channel) {
        // Kinds 0 and 1 each select their own method. Every other value, negative ones included,
        // takes the default branch.
        switch (kind) {
        case 0:
            MqttChannelInitializer.Q(initializer, (Channel)channel);
            return;
        case 1:
            MqttChannelInitializer.a(initializer, (Channel)channel);
            return;
        default:
            MqttChannelInitializer.r(initializer, (Channel)channel);
            return;
        }
    }
}
