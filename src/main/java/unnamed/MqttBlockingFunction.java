/*
 * Adapts a blocking MQTT 3 client view to java.util.function.Function; the kind byte set at
 * construction chooses which call apply makes.
 */
package unnamed;

import com.hivemq.client.internal.mqtt.message.connect.mqtt3.Mqtt3ConnectView;
import com.hivemq.client.internal.mqtt.message.subscribe.mqtt3.Mqtt3SubscribeView;
import com.hivemq.client.internal.mqtt.mqtt3.Mqtt3BlockingClientView;

import java.util.function.Function;

public final class MqttBlockingFunction implements Function {

    public final byte kind;
    public final Mqtt3BlockingClientView view;

    public MqttBlockingFunction(Mqtt3BlockingClientView view, byte kind) {
        this.kind = kind;
        this.view = view;
    }

    @Override
    public final Object apply(Object o) {
        // Kind 0 connects using the argument as a connect message; any other value subscribes
        // using it as a subscribe message, so an argument of the other type fails the cast.
        switch (kind) {
            case 0: return view.connect((Mqtt3ConnectView)o);
            default: return view.subscribe((Mqtt3SubscribeView)o);
        }
    }
}
