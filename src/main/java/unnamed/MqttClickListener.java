/*
 * Routes a click on an MQTT test screen button to one action picked by the code given at
 * construction, reading input fields from the shared DevMqttActivity and driving its mqttManager.
 * Codes 0 to 4 connect, disconnect, subscribe, unsubscribe and publish, and any other code clears
 * the log view. Each handler that needs input trims the field text first. If a required field is
 * empty, it shows a short toast and stops. Otherwise it calls the manager and appends a line to
 * the activity's log.
 */
package unnamed;

import com.hivemq.client.mqtt.datatypes.MqttQos;
import com.zalsafen.nas.R;
import com.zalsafen.nas.views.dev.DevMqttActivity;

/**
 * MQTT页面的通用点击监听器
 */
public final class MqttClickListener implements android.view.View.OnClickListener {
    
    /**
     * Fixed for the listener's lifetime, so one instance is created per button with that button's
     * code.
     */
    public final byte action;
    public final DevMqttActivity activity;
    
    public MqttClickListener(DevMqttActivity activity, byte action) {
        this.activity = activity;
        this.action = action;
    }
    
    @Override
    public final void onClick(android.view.View v) {
        switch (action) {
            case 0: handleConnect(); break;
            case 1: handleDisconnect(); break;
            case 2: handleSubscribe(); break;
            case 3: handleUnsubscribe(); break;
            case 4: handlePublish(); break;
            // Any code outside 0 to 4, such as 5 or -1, ends up here.
            default: handleClearLogs(); break;
        }
    }
    
    private void handleConnect() {
        String brokerUrl = activity.brokerUrlEdit.getText().toString().trim();
        if (brokerUrl.isEmpty()) {
            android.widget.Toast.makeText(activity, R.string.toast_mqtt_broker_required,
                android.widget.Toast.LENGTH_SHORT).show();
            return;
        }
        
        // Only the broker host comes from the UI; the port 1883, the client id and the last two
        // arguments are fixed.
        activity.mqttManager.init(brokerUrl, 1883, "android-test", "", "");
        activity.mqttManager.connect();
        
        // The logged port repeats the literal passed to init, so changing one means changing the
        // other too.
        activity.appendLog("正在连接到: " + brokerUrl + ":1883");
    }
    
    private void handleDisconnect() {
        activity.mqttManager.disconnect();
        activity.appendLog("已断开连接");
    }
    
    private void handleSubscribe() {
        String topic = activity.topicEdit.getText().toString().trim();
        if (topic.isEmpty()) {
            android.widget.Toast.makeText(activity, R.string.toast_mqtt_topic_required,
                android.widget.Toast.LENGTH_SHORT).show();
            return;
        }
        
        activity.mqttManager.subscribe(topic, MqttQos.AT_LEAST_ONCE);
        activity.appendLog("订阅主题: " + topic);
    }
    
    private void handleUnsubscribe() {
        String topic = activity.topicEdit.getText().toString().trim();
        if (topic.isEmpty()) {
            android.widget.Toast.makeText(activity, R.string.toast_mqtt_topic_required,
                android.widget.Toast.LENGTH_SHORT).show();
            return;
        }
        
        activity.mqttManager.unsubscribe(topic);
        activity.appendLog("取消订阅主题: " + topic);
    }
    
    private void handlePublish() {
        String topic = activity.topicEdit.getText().toString().trim();
        String message = activity.messageEdit.getText().toString().trim();
        
        // The topic is checked before the message, so when both are empty only the topic toast
        // appears.
        if (topic.isEmpty()) {
            android.widget.Toast.makeText(activity, R.string.toast_mqtt_topic_required,
                android.widget.Toast.LENGTH_SHORT).show();
            return;
        }
        
        if (message.isEmpty()) {
            android.widget.Toast.makeText(activity, R.string.toast_mqtt_message_required,
                android.widget.Toast.LENGTH_SHORT).show();
            return;
        }
        
        // Both strings are trimmed, so leading or trailing spaces typed in the message are not
        // published.
        activity.mqttManager.publish(topic, message, MqttQos.AT_LEAST_ONCE, false);
        activity.appendLog("发布消息 - 主题: " + topic);
        activity.appendLog("内容: " + message);
    }
    
    private void handleClearLogs() {
        // Only the visible log text is cleared; the MQTT connection and subscriptions are left as
        // they are.
        activity.logTextView.setText("");
    }
}
