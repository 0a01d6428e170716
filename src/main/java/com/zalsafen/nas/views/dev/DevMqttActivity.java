/*
 * Developer screen for trying MQTT by hand. It fills in sample broker, topic and message fields
 * and wires six buttons to MqttClickListener instances with distinct byte codes. It also registers
 * a global callback on the shared MqttManager. Log lines are added through appendLog, which stamps
 * each message and posts it to the UI thread. onDestroy disconnects and removes the callback.
 */
package com.zalsafen.nas.views.dev;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.zalsafen.mqtt.MqttManager;
import com.zalsafen.nas.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import unnamed.ListenerHolder;
import unnamed.MqttClickListener;
import unnamed.NavTypeRegistry;
import unnamed.TaskRunnable3;

public class DevMqttActivity extends AppCompatActivity {

    public TextView logTextView;
    public ScrollView logScrollView;
    public EditText brokerUrlEdit;
    public EditText topicEdit;
    public EditText messageEdit;
    public MqttManager mqttManager;

    public static final int DEFAULT_FLAG = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dev_mqtt);
        // initViews must follow setContentView, because findViewById searches the layout set
        // there.
        initViews();
        // 获取MQTTManager单例
        mqttManager = MqttManager.getInstance();
        // 设置全局回调
        mqttManager.setGlobalCallback(new ListenerHolder(this, (byte) 3));
    }

    private void initViews() {
        logTextView = findViewById(R.id.log_text_view);
        logScrollView = findViewById(R.id.scroll_view);
        brokerUrlEdit = findViewById(R.id.broker_url_edit_text);
        topicEdit = findViewById(R.id.topic_edit_text);
        messageEdit = findViewById(R.id.message_edit_text);

        // 设置示例连接信息
        brokerUrlEdit.setHint("Broker 地址 (如: 192.168.1.100)");
        brokerUrlEdit.setText("203.0.113.10");

        // The topic is built from the terminal id: for example, id T7 gives nas/T7/folder.
        String topic = "nas/" + NavTypeRegistry.getTerminal().getTerminalId() + "/folder";
        topicEdit.setText(topic);

        messageEdit.setText("Hello HiveMQ!");

        // 连接按钮
        Button connectButton = findViewById(R.id.connect_button);
        connectButton.setOnClickListener(new MqttClickListener(this, (byte) 0));

        // 断开连接按钮
        Button disconnectButton = findViewById(R.id.disconnect_button);
        disconnectButton.setOnClickListener(new MqttClickListener(this, (byte) 1));

        // 订阅按钮
        Button subscribeButton = findViewById(R.id.subscribe_button);
        subscribeButton.setOnClickListener(new MqttClickListener(this, (byte) 2));

        // 退订按钮
        Button unsubscribeButton = findViewById(R.id.unsubscribe_button);
        unsubscribeButton.setOnClickListener(new MqttClickListener(this, (byte) 3));

        // 发布按钮
        Button publishButton = findViewById(R.id.publish_button);
        publishButton.setOnClickListener(new MqttClickListener(this, (byte) 4));

        // 清除日志按钮
        Button clearLogButton = findViewById(R.id.clear_log_button);
        clearLogButton.setOnClickListener(new MqttClickListener(this, (byte) 5));
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (mqttManager != null) {
            // 确保全局断开连接
            mqttManager.disconnect();
            // Clearing the global callback leaves the shared singleton without a reference to this
            // destroyed activity.
            mqttManager.setGlobalCallback(null);
        }
    }

    /**
     * 添加日志
     */
    public final void appendLog(String message) {
        // A new formatter is made on each call. For example, the message "connected" logged at
        // 09:15:02 becomes "[09:15:02] connected" followed by a newline.
        String timestamp = new SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(new Date());
        String logMessage = "[" + timestamp + "] " + message + "\n";
        // runOnUiThread lets appendLog be called from background threads; when already on the UI
        // thread the task runs immediately.
        runOnUiThread(new TaskRunnable3(this, logMessage, (byte) 7));
    }

}
