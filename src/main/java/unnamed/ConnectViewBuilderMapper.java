/*
 * A Function that feeds its argument into one of three setters on a shared MQTT 3 connect view
 * builder and returns whatever that setter returns. The type byte fixed at construction chooses
 * the setter.
 */
package unnamed;

import com.hivemq.client.internal.mqtt.message.auth.mqtt3.Mqtt3SimpleAuthView;
import com.hivemq.client.internal.mqtt.message.connect.MqttConnectRestrictions;
import com.hivemq.client.internal.mqtt.message.connect.mqtt3.Mqtt3ConnectViewBuilder;
import com.hivemq.client.internal.mqtt.message.publish.mqtt3.Mqtt3PublishView;

import java.util.function.Function;

public final class ConnectViewBuilderMapper implements Function {
    public final byte type;
    public final Mqtt3ConnectViewBuilder builder;

    public ConnectViewBuilderMapper(Mqtt3ConnectViewBuilder builder, byte type) {
        this.type = type;
        this.builder = builder;
    }

    @Override
    public Object apply(Object it) {
        // Type 0 sets the will publish and type 1 the simple auth; any other value, for example 2,
        // casts the input to connect restrictions, so an input of the wrong class fails with
        // ClassCastException.
        return switch (type) {
            case 0 -> builder.willPublish((Mqtt3PublishView) it);
            case 1 -> builder.simpleAuth((Mqtt3SimpleAuthView) it);
            default -> this.builder.restrictions((MqttConnectRestrictions) it);
        };
    }
}
