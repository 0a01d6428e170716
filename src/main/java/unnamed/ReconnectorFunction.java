/*
 * Function that feeds its input to a MqttClientReconnector and returns that call's result. Tag 0
 * passes it to connect as an MqttConnect. Any other tag passes it to transportConfig as an
 * MqttClientTransportConfigImpl. An input whose class does not match the tag fails the cast with
 * ClassCastException.
 */
package unnamed;

import com.hivemq.client.internal.mqtt.MqttClientTransportConfigImpl;
import com.hivemq.client.internal.mqtt.lifecycle.MqttClientReconnector;
import com.hivemq.client.internal.mqtt.message.connect.MqttConnect;

import java.util.function.Function;

public final class ReconnectorFunction implements Function {
   public final byte type;
   public final MqttClientReconnector reconnector;

   public ReconnectorFunction(MqttClientReconnector reconnector, byte type) {
      this.type = type;
      this.reconnector = reconnector;
   }

   @Override
   public final Object apply(Object value) {
      MqttClientReconnector reconnector = this.reconnector;
      switch(this.type) {
      case 0:
         return reconnector.connect((MqttConnect)value);
      default:
         return reconnector.transportConfig((MqttClientTransportConfigImpl)value);
      }
   }
}
