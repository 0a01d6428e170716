package com.zalsafen.nas.views.dev;

import android.content.Intent;
import android.os.Looper;

import com.hivemq.client.mqtt.mqtt3.Mqtt3AsyncClient;
import com.zalsafen.mqtt.MqttManager;
import com.zalsafen.nas.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import com.zalsafen.dba.SQLiteHelper;

import unnamed.NavTypeRegistry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The MQTT console against Debian's mosquitto on 127.0.0.1:1883 (started by .ci/run). The address the
 * user types is used; the one prefilled in the code is never called.
 */
@RunWith(RobolectricTestRunner.class)
public class DevMqttActivityTest {
    private static final long TERMINAL = 1000000000011011L;
    private ActivityController<DevMqttActivity> controller;

    @Before
    public void start() {
        NavTypeRegistry.getTerminal().setTerminalId(TERMINAL);
    }

    @After
    public void stop() throws Exception {
        NavTypeRegistry.initialized = false;
        if (SQLiteHelper.getInstance() != null) SQLiteHelper.getInstance().close();
        NavTypeRegistry.getTerminal().logout();
        if (controller != null) controller.pause().stop().destroy();
        // The shared manager's client may still be connected or retrying: stop it and drop the singleton.
        MqttManager manager = MqttManager.getInstance();
        Field f = MqttManager.class.getDeclaredField("mqttClient");
        f.setAccessible(true);
        Mqtt3AsyncClient client = (Mqtt3AsyncClient) f.get(manager);
        if (client != null && client.getState() != com.hivemq.client.mqtt.MqttClientState.DISCONNECTED) {
            try {
                client.disconnect().get(5, TimeUnit.SECONDS);
            } catch (Exception ignored) {
                // already disconnected
            }
        }
        manager.destroy();
    }

    private static boolean waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return true;
            Thread.sleep(50);
        }
        return false;
    }

    private static String log(DevMqttActivity activity) {
        return activity.logTextView.getText().toString();
    }

    private static int count(String text, String part) {
        int n = 0;
        for (int i = text.indexOf(part); i >= 0; i = text.indexOf(part, i + 1)) n++;
        return n;
    }

    private static void tap(DevMqttActivity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void consoleConnectsSubscribesPublishesShowsWhatArrivesAndDisconnects() throws Exception {
        Intent next = DevEntries.open(p -> p.binding.llMqtt);
        assertEquals(DevMqttActivity.class.getName(), next.getComponent().getClassName());
        controller = Robolectric.buildActivity(DevMqttActivity.class, next).setup();
        DevMqttActivity activity = controller.get();
        String topic = "nas/" + TERMINAL + "/folder";
        assertEquals(topic, activity.topicEdit.getText().toString());

        activity.brokerUrlEdit.setText("127.0.0.1");
        tap(activity, R.id.connect_button);
        assertTrue("no connection to 127.0.0.1:1883", waitFor(() -> log(activity).contains("连接成功")));
        assertTrue(activity.mqttManager.isConnected());

        tap(activity, R.id.subscribe_button);
        assertTrue(waitFor(() -> activity.mqttManager.isSubscribed(topic)));

        activity.messageEdit.setText("folder changed");
        tap(activity, R.id.publish_button);
        assertTrue("the published message did not come back",
                waitFor(() -> log(activity).contains("收到消息 - 主题: " + topic) && count(log(activity), "内容: folder changed") == 2));

        tap(activity, R.id.unsubscribe_button);
        assertTrue(waitFor(() -> !activity.mqttManager.isSubscribed(topic)));
        activity.messageEdit.setText("after unsubscribe");
        tap(activity, R.id.publish_button);
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, count(log(activity), "收到消息"));

        tap(activity, R.id.clear_log_button);
        assertEquals("", log(activity));

        tap(activity, R.id.disconnect_button);
        assertTrue(log(activity).contains("已断开连接"));
        assertTrue(waitFor(() -> !activity.mqttManager.isConnected()));
    }

    @Test
    public void anEmptyAddressAsksForOneAndAnUnreachableBrokerLeavesTheConsoleUnconnected() throws Exception {
        controller = Robolectric.buildActivity(DevMqttActivity.class).setup();
        DevMqttActivity activity = controller.get();
        activity.brokerUrlEdit.setText("  ");
        tap(activity, R.id.connect_button);
        assertEquals(activity.getString(R.string.toast_mqtt_broker_required), ShadowToast.getTextOfLatestToast());
        assertEquals("", log(activity));

        // Nothing listens on the IPv6 loopback (mosquitto is bound to 127.0.0.1 only): the client keeps retrying
        // and the console stays unconnected, so subscribing is refused.
        activity.brokerUrlEdit.setText("::1");
        tap(activity, R.id.connect_button);
        assertTrue(log(activity).contains("::1:1883"));
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.mqttManager.isConnected());
        assertFalse(log(activity).contains("连接成功"));
        tap(activity, R.id.subscribe_button);
        Thread.sleep(200);
        assertFalse(activity.mqttManager.isSubscribed("nas/" + TERMINAL + "/folder"));
    }
}
