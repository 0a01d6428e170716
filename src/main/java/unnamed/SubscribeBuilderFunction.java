/*
 * Function that feeds its input to an MqttSubscribeBuilder and returns that call's result. Tag 0
 * sets user properties, tag 1 adds a subscription, and any other tag sets the topic filter. The
 * input is cast to the type that branch expects, so a mismatched value throws ClassCastException.
 */
package unnamed;

import com.hivemq.client.internal.mqtt.datatypes.MqttTopicFilterImpl;
import com.hivemq.client.internal.mqtt.datatypes.MqttUserPropertiesImpl;
import com.hivemq.client.internal.mqtt.message.subscribe.MqttSubscribeBuilder;
import com.hivemq.client.mqtt.mqtt5.message.subscribe.Mqtt5Subscription;

import java.util.function.Function;

public final class SubscribeBuilderFunction implements Function {
   public final byte type;
   public final MqttSubscribeBuilder builder;

   public SubscribeBuilderFunction(MqttSubscribeBuilder builder, byte type) {
      this.type = type;
      this.builder = builder;
   }

   @Override
   public final Object apply(Object value) {
      MqttSubscribeBuilder builder = this.builder;
      switch(this.type) {
      case 0:
         return builder.userProperties((MqttUserPropertiesImpl)value);
      case 1:
         return builder.addSubscription((Mqtt5Subscription)value);
      default:
         return builder.topicFilter((MqttTopicFilterImpl)value);
      }
   }
}
