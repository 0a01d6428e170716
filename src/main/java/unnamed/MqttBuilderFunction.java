/*
 * Function adapter that passes its argument to one of three configuration setters on an MQTT Rx
 * client builder. The kind byte chooses the setter, and apply returns the setter's result.
 */
package unnamed;

import com.hivemq.client.internal.mqtt.MqttClientExecutorConfigImpl;
import com.hivemq.client.internal.mqtt.MqttClientTransportConfigImpl;
import com.hivemq.client.internal.mqtt.MqttRxClientBuilderBase;
import com.hivemq.client.internal.mqtt.lifecycle.MqttClientAutoReconnectImpl;

import java.util.function.Function;

public final class MqttBuilderFunction implements Function {
    // Selects which builder setter apply() forwards to.
    public final byte kind;
    public final MqttRxClientBuilderBase builder;

    public MqttBuilderFunction(MqttRxClientBuilderBase mqttRxClientBuilderBase, byte kind) {
        this.kind = kind;
        this.builder = mqttRxClientBuilderBase;
    }

    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        int i = this.kind;
        MqttRxClientBuilderBase mqttRxClientBuilderBase = this.builder;
        // 0 sets automatic reconnect, 1 sets the executor config, and any other value sets the
        // transport config. The argument must be the matching Impl type, or the cast throws
        // ClassCastException.
        switch (i) {
            case 0:
                return mqttRxClientBuilderBase.automaticReconnect((MqttClientAutoReconnectImpl) obj);
            case 1:
                return mqttRxClientBuilderBase.executorConfig((MqttClientExecutorConfigImpl) obj);
            default:
                return mqttRxClientBuilderBase.transportConfig((MqttClientTransportConfigImpl) obj);
        }
    }
}
