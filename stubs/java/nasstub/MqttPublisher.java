package nasstub;

import com.hivemq.client.mqtt.MqttClient;
import com.hivemq.client.mqtt.datatypes.MqttQos;
import com.hivemq.client.mqtt.mqtt3.Mqtt3BlockingClient;

import java.nio.charset.StandardCharsets;

/** Part of the NAS stand-in: publishes its folder changes to an MQTT broker (Debian's mosquitto here). */
class MqttPublisher {
    private final Mqtt3BlockingClient client;

    MqttPublisher(String hostPort) {
        String[] hp = hostPort.split(":");
        client = MqttClient.builder().useMqttVersion3().identifier("nas-stand-in")
                .serverHost(hp[0]).serverPort(hp.length > 1 ? Integer.parseInt(hp[1]) : 1883).buildBlocking();
        client.connect();
    }

    void publish(String topic, String payload) {
        try {
            client.publishWith().topic(topic).qos(MqttQos.AT_LEAST_ONCE)
                    .payload(payload.getBytes(StandardCharsets.UTF_8)).send();
        } catch (RuntimeException e) {
            System.err.println("MQTT publish failed: " + e);
        }
    }

    void close() {
        try {
            client.disconnect();
        } catch (RuntimeException ignored) {
        }
    }
}
