/*
 * Wraps one HiveMQ MQTT 3 asynchronous client in a process-wide singleton that holds the broker
 * settings, the connection flag and a registry of acknowledged topic subscriptions. init must run
 * first to build the client with automatic reconnect; connect or connectSync then sends CONNECT
 * with a persistent session and optional username and password. The client's connected listener
 * sets the flag and replays every recorded subscription, and its disconnected listener clears the
 * flag. subscribe, subscribeBatch, unsubscribe, unsubscribeAll and publish do nothing unless
 * connected, and the registry changes only after the broker acknowledges a subscribe or
 * unsubscribe. Incoming payloads are decoded as UTF-8 and passed to the subscription's own
 * callback, or to the global callback when none was given.
 */
package com.zalsafen.mqtt;

import android.util.Log;

import com.hivemq.client.mqtt.datatypes.MqttQos;
import com.hivemq.client.mqtt.mqtt3.Mqtt3AsyncClient;
import com.hivemq.client.mqtt.mqtt3.Mqtt3Client;
import com.hivemq.client.mqtt.mqtt3.message.connect.connack.Mqtt3ConnAck;
import com.hivemq.client.mqtt.mqtt3.message.publish.Mqtt3Publish;
import com.hivemq.client.mqtt.mqtt3.message.subscribe.suback.Mqtt3SubAck;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;

import unnamed.AppLog;

public class MqttManager {

    private static final String TAG = "MqttManager";

    /**
     * Created lazily by getInstance; destroy sets it back to null, so the next getInstance builds
     * a new manager with no client and an empty registry.
     */
    private static MqttManager instance;
    /**
     * Stays null until init runs with a non-empty host; each such init replaces it after asking
     * the previous client to disconnect.
     */
    private Mqtt3AsyncClient mqttClient;
    /**
     * Receives connect completion and connection loss, plus messages for subscriptions made
     * without their own callback.
     */
    private MqttCallback globalCallback;

    /**
     * Volatile because the client's listener callbacks write it while callers on other threads
     * read it; isConnected() also requires the client's own state to report connected.
     */
    private volatile boolean isConnected = false;

    private String brokerHost = "";
    /**
     * 1883 is the standard port for unencrypted MQTT and is used until init supplies a port.
     */
    private int brokerPort = 1883;
    private String clientId = "";
    private String username = "";
    private String password = "";

    /**
     * Keyed by topic filter, so a later successful subscribe to the same filter overwrites the
     * earlier QoS and callback; a concurrent map because acknowledgement callbacks change it while
     * callers read it.
     */
    private final Map<String, SubscriptionInfo> subscribedTopics = new ConcurrentHashMap<>();

    /**
     * Holds what resubscribeAll needs to replay one subscription after a reconnect.
     */
    private static class SubscriptionInfo {
        final MqttQos qos;
        final MqttCallback callback;

        public SubscriptionInfo(MqttQos qos, MqttCallback callback) {
            this.qos = qos;
            this.callback = callback;
        }
    }

    // ==================== 单例模式 ====================

    public static synchronized MqttManager getInstance() {
        // The method is synchronized, so concurrent first calls still create a single instance.
        if (instance == null) {
            instance = new MqttManager();
        }
        return instance;
    }

    // ==================== 初始化 ====================

    public void init(String host, int port, String clientId, String username, String password) {
        // Settings are stored before the host is checked; with an empty host any existing client
        // is left in place and the problem is only logged and reported.
        this.brokerHost = host;
        this.brokerPort = port;
        this.clientId = clientId;
        this.username = username;
        this.password = password;

        Log.i(TAG, "========== MQTT 初始化 ==========");

        // host and username must be non-null, because isEmpty is called on both.
        if (!brokerHost.isEmpty()) {
            Log.i(TAG, "Broker: " + brokerHost + ":" + brokerPort);
            Log.i(TAG, "Client ID: " + clientId);
            Log.i(TAG, "Username: " + (username.isEmpty() ? "未设置" : username));

            // This disconnect is asynchronous and its result is not awaited before the new client
            // is built.
            if (mqttClient != null) {
                mqttClient.disconnect();
            }
            // 配置自动重连策略
            mqttClient = Mqtt3Client.builder()
                    .identifier(clientId)
                    .serverHost(brokerHost)
                    .serverPort(brokerPort)
                    // ✅ 关键：配置自动重连，500ms 初始延迟
                    .automaticReconnect()
                    .initialDelay(500, java.util.concurrent.TimeUnit.MILLISECONDS)  // 500ms 快速重连
                    .maxDelay(30, java.util.concurrent.TimeUnit.SECONDS)            // 最大 30s
                    .applyAutomaticReconnect()
                    .addConnectedListener(context -> {
                        Log.d(TAG, "已连接到: " + context.getClientConfig().getServerHost());
                        // The connected listener fires on every successful connection, including
                        // automatic reconnects that begin 500 ms after a drop and back off toward
                        // 30 s, so both connect paths and reconnects set the flag and replay
                        // subscriptions here.
                        isConnected = true;
                        resubscribeAll();
                    })
                    .addDisconnectedListener(context -> {
                        Log.e(TAG, "连接断开: " +
                                (context.getCause() != null ? context.getCause().getMessage() : "正常断开"));
                        // Cleared on every disconnect; a null cause marks a disconnect with no
                        // error, which is logged as a normal one.
                        isConnected = false;
                    })
                    .buildAsync();

            Log.i(TAG, "MQTT 客户端创建成功");
        } else {
            Log.e(TAG, "❌ Broker 地址未设置！");
            AppLog.report("Broker 地址未设置！");
        }
    }

    // ==================== 连接管理 ====================

    /**
     * 连接到 MQTT Broker（异步）
     *
     * 适用于：
     * - 主动连接触发
     *
     * 注意：
     * - HiveMQ 会自动进行 MQTT 握手，此方法只负责发送 CONNECT 包
     * - 连接状态由 connectedListener 维护（已在 init() 中注册）
     */
    public void connect() {
        // Returns at once; the broker's answer reaches handleConnectResult on a client thread. It
        // does nothing when init has not built a client or a connection is already up.
        Log.i(TAG, "========== 开始连接 HiveMQ Broker ==========");

        if (mqttClient == null) {
            Log.e(TAG, "❌ MQTT 客户端未初始化");
            return;
        }

        if (isConnected()) {
            Log.w(TAG, "⚠️ 已连接到 Broker");
            return;
        }

        Log.i(TAG, "📡 正在连接到: " + brokerHost + ":" + brokerPort);
        Log.i(TAG, "🔑 Client ID: " + clientId);
        Log.i(TAG, "⏱️ 连接超时: 30 秒");

        try {
            // cleanSession(false) asks the broker to keep this client id's session, meaning its
            // subscriptions and queued QoS 1 and 2 messages, across disconnects; keepAlive sets a
            // 60 second ping interval.
            var connectBuilder = mqttClient.connectWith()
                    // ✅ CleanSession 设为 false，保留会话
                    .cleanSession(false)
                    // ✅ KeepAlive 60 秒
                    .keepAlive(60);

            // ✅ 设置用户名和密码（如果有）
            if (!username.isEmpty() && !password.isEmpty()) {
                // Credentials are sent only when both username and password are non-empty, so a
                // username with an empty password connects without authentication.
                Log.i(TAG, "🔐 使用认证: " + username);
                connectBuilder.simpleAuth()
                        .username(username)
                        .password(password.getBytes(StandardCharsets.UTF_8))
                        .applySimpleAuth();
            } else {
                Log.i(TAG, "🔓 无认证");
            }

            // ✅ 异步连接（不阻塞，立即返回）
            Log.i(TAG, "🚀 开始发送连接请求...");
            // The future completes with the CONNACK or fails with the connection error.
            CompletableFuture<Mqtt3ConnAck> future = connectBuilder.send();

            Log.i(TAG, "✅ 连接请求已发送，等待响应...");
            // whenComplete on a future that has already completed runs the handler immediately on
            // this thread, so registering after send cannot miss the result.
            future.whenComplete(this::handleConnectResult);
            Log.i(TAG, "📝 whenComplete 回调已注册");

        } catch (Exception e) {
            // Only exceptions thrown while building or sending land here; connection failures
            // arrive through the future instead.
            Log.e(TAG, "❌ 连接异常: " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * 连接到 MQTT Broker（同步/阻塞）
     *
     * 适用于：
     * - 需要等待连接结果的场景
     * - 后台线程中调用（不能在主线程调用，会阻塞 UI）
     *
     * 注意：
     * - HiveMQ 会自动进行 MQTT 握手，此方法发送 CONNECT 包并等待结果
     */
    public void connectSync() {
        // Blocks the calling thread for up to 35 seconds while waiting for the CONNACK, with the
        // same early returns and CONNECT options as connect.
        Log.i(TAG, "========== 开始连接 Broker（同步） ==========");

        if (mqttClient == null) {
            Log.e(TAG, "❌ MQTT 客户端未初始化");
            return;
        }

        if (isConnected()) {
            Log.w(TAG, "⚠️ 已连接到 Broker");
            return;
        }

        Log.i(TAG, "📡 正在连接到: " + brokerHost + ":" + brokerPort);
        Log.i(TAG, "🔑 Client ID: " + clientId);

        try {
            var connectBuilder = mqttClient.connectWith()
                    // ✅ CleanSession 设为 false，保留会话
                    .cleanSession(false)
                    // ✅ KeepAlive 60 秒
                    .keepAlive(60);

            // ✅ 设置用户名和密码（如果有）
            if (!username.isEmpty() && !password.isEmpty()) {
                Log.i(TAG, "🔐 使用认证: " + username);
                connectBuilder.simpleAuth()
                        .username(username)
                        .password(password.getBytes(StandardCharsets.UTF_8))
                        .applySimpleAuth();
            } else {
                Log.i(TAG, "🔓 无认证");
            }

            // ✅ 发送连接请求并等待结果（阻塞等待）
            Log.i(TAG, "🚀 开始发送连接请求（同步等待）...");
            // future.get throws TimeoutException after 35 s, ExecutionException when the
            // connection fails and InterruptedException if the waiting thread is interrupted; the
            // last two reach the generic catch.
            java.util.concurrent.CompletableFuture<Mqtt3ConnAck> future = connectBuilder.send();
            
            // 等待连接结果（最多等待 35 秒）
            Mqtt3ConnAck connAck = future.get(35, java.util.concurrent.TimeUnit.SECONDS);

            // 连接成功
            Log.i(TAG, "========== ✅ 连接成功（同步） ==========");
            Log.i(TAG, "📍 Broker: " + brokerHost + ":" + brokerPort);
            Log.i(TAG, "🔑 Client ID: " + clientId);
            Log.i(TAG, "⏰ 连接时间: " +
                    java.text.DateFormat.getDateTimeInstance().format(new java.util.Date()));

            // 主题由 connectedListener 重新订阅

            if (globalCallback != null) {
                // Passes false to onConnectComplete, the same as handleConnectResult;
                // subscriptions are replayed by the connected listener rather than here.
                globalCallback.onConnectComplete(false);
            }

        } catch (java.util.concurrent.TimeoutException e) {
            // Timing out only stops the wait; the pending connect is not cancelled, so it may
            // still succeed later and set the flag through the listener.
            Log.e(TAG, "❌ 连接超时（35秒）: " + e.getMessage());
            e.printStackTrace();
            if (globalCallback != null) {
                globalCallback.onConnectionLost(e);
            }
        } catch (Exception e) {
            Log.e(TAG, "❌ 连接异常: " + e.getMessage());
            Log.e(TAG, "❌ 异常类型: " + e.getClass().getSimpleName());
            if (e.getCause() != null) {
                Log.e(TAG, "❌ 根本原因: " + e.getCause().getMessage());
                e.getCause().printStackTrace();
            }
            e.printStackTrace();
            if (globalCallback != null) {
                globalCallback.onConnectionLost(e);
            }
        }
    }

    /**
     * 处理连接结果（异步）
     */
    private void handleConnectResult(Mqtt3ConnAck connAck, Throwable throwable) {
        // Exactly one branch runs: a non-null throwable means the connection failed and connAck is
        // unused.
        Log.i(TAG, "📥 whenComplete 回调被触发");

        if (throwable != null) {
            Log.e(TAG, "❌ 连接失败: " + throwable.getMessage());
            Log.e(TAG, "❌ 错误类型: " + throwable.getClass().getSimpleName());
            if (throwable.getCause() != null) {
                Log.e(TAG, "❌ 根本原因: " + throwable.getCause().getMessage());
                throwable.getCause().printStackTrace();
            }
            throwable.printStackTrace();
            if (globalCallback != null) {
                globalCallback.onConnectionLost(throwable);
            }
        } else {
            // 连接成功
            Log.i(TAG, "========== ✅ 连接成功 ==========");
            Log.i(TAG, "📍 Broker: " + brokerHost + ":" + brokerPort);
            Log.i(TAG, "🔑 Client ID: " + clientId);
            Log.i(TAG, "⏰ 连接时间: " +
                    java.text.DateFormat.getDateTimeInstance().format(new java.util.Date()));

            // 主题由 connectedListener 重新订阅

            if (globalCallback != null) {
                globalCallback.onConnectComplete(false);
            }
        }
    }

    /**
     * 重新订阅所有已记录的主题
     */
    private void resubscribeAll() {
        Log.i(TAG, "========== 重新订阅所有主题 ==========");

        // Runs on every connection; with an empty registry there is nothing to replay.
        if (subscribedTopics.isEmpty()) {
            Log.i(TAG, "没有需要重新订阅的主题");
            return;
        }

        try {
            // A one-element array lets the acknowledgement lambdas share and increment the count;
            // totalCount is the registry size when the replay starts.
            int[] successCount = {0};
            int totalCount = subscribedTopics.size();

            for (Map.Entry<String, SubscriptionInfo> entry : subscribedTopics.entrySet()) {
                String topic = entry.getKey();
                SubscriptionInfo info = entry.getValue();
                // Each replay registers a fresh message callback, because the routing set up by
                // the earlier subscribe is not reused here.
                mqttClient.subscribeWith()
                        .topicFilter(topic)
                        .qos(info.qos)
                        .callback(msg -> handleResubscribeMessage(info, msg))
                        .send()
                        .whenComplete((ack, throwable) ->
                                handleResubscribeResult(topic, successCount, totalCount, ack, throwable));
            }
        } catch (Exception e) {
            Log.e(TAG, "重新订阅异常: " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * 处理重新订阅后收到的消息：优先使用订阅时的回调，否则使用全局回调
     */
    private void handleResubscribeMessage(SubscriptionInfo info, Mqtt3Publish publish) {
        // The stored callback already fell back to the global callback when the subscription was
        // made, so the current global callback is used only when both were null then.
        String payload = new String(publish.getPayloadAsBytes(), StandardCharsets.UTF_8);
        String topic = publish.getTopic().toString();
        Log.d(TAG, "收到消息 - 主题: " + topic + ", 内容: " + payload);

        if (info.callback != null) {
            info.callback.onMessageReceived(topic, payload);
            return;
        }
        if (globalCallback != null) {
            globalCallback.onMessageReceived(topic, payload);
        }
    }

    /**
     * Failures are only logged and not counted, so the summary appears only when every replay
     * succeeds; for example, 3 topics with one failure stop the count at 2/3.
     */
    private static void handleResubscribeResult(String topic, int[] successCount, int totalCount,
            Mqtt3SubAck ack, Throwable throwable) {
        if (throwable != null) {
            Log.e(TAG, "重新订阅失败 [" + topic + "]: " + throwable.getMessage());
            return;
        }
        successCount[0]++;
        Log.i(TAG, "重新订阅成功 [" + topic + "]，进度: " + successCount[0] + "/" + totalCount);

        if (successCount[0] == totalCount) {
            Log.i(TAG, "重新订阅全部完成，共 " + totalCount + " 个主题");
            Log.i(TAG, "📌 可以开始接收离线期间积累的消息");
        }
    }

    /**
     * 断开连接
     */
    public void disconnect() {
        Log.i(TAG, "========== 断开连接 ==========");

        // Skips when there is no client or it is neither connected nor reconnecting, so a client
        // in its reconnect phase is still told to disconnect.
        if (mqttClient == null || !mqttClient.getState().isConnectedOrReconnect()) {
            return;
        }

        mqttClient.disconnect()
                .whenComplete(this::handleDisconnectResult);
    }

    private void handleDisconnectResult(Void result, Throwable throwable) {
        // The flag is cleared whether or not the disconnect succeeded; the disconnected listener
        // clears it as well.
        isConnected = false;
        if (throwable != null) {
            Log.e(TAG, "断开失败: " + throwable.getMessage());
            return;
        }
        Log.i(TAG, "断开成功");
    }

    /**
     * 销毁 MQTT 客户端
     */
    public void destroy() {
        // disconnect only starts asynchronously, while the singleton reference is cleared at once,
        // so this object's client may finish disconnecting after a new manager exists.
        disconnect();
        instance = null;
    }

    // ==================== 订阅与发布 ====================

    /**
     * 订阅主题
     *
     * @param topic    主题
     * @param qos      QoS 等级
     * @param callback 消息回调
     */
    public void subscribe(String topic, MqttQos qos, MqttCallback callback) {
        Log.i(TAG, "========== 订阅主题 ==========");
        Log.i(TAG, "主题: " + topic);
        Log.i(TAG, "QoS: " + qos);

        // A subscribe made while disconnected is dropped and never recorded, so no reconnect will
        // replay it.
        if (!isConnected()) {
            Log.e(TAG, "未连接到 Broker，无法订阅");
            return;
        }

        // The fallback is captured now, so a later setGlobalCallback does not change where this
        // subscription's messages go.
        MqttCallback msgCallback = (callback != null) ? callback : globalCallback;

        // The registry entry is written only in handleSubscribeResult, after the broker's SUBACK
        // arrives.
        try {
            // 使用 Builder 模式订阅，并使用 Builder 模式的回调设置消息监听器
            // 这样可以自动接收后续的所有消息（包括离线期间积累的消息）
            mqttClient.subscribeWith()
                    .topicFilter(topic)
                    .qos(qos)
                    .callback(msg -> handleSubscribeMessage(msgCallback, msg))
                    .send()
                    .whenComplete((ack, throwable) -> handleSubscribeResult(topic, qos, msgCallback, ack, throwable));

        } catch (Exception e) {
            Log.e(TAG, "订阅异常: " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * With a null callback the message is only logged.
     */
    private static void handleSubscribeMessage(MqttCallback callback, Mqtt3Publish publish) {
        String topic = publish.getTopic().toString();
        String payload = new String(publish.getPayloadAsBytes(), StandardCharsets.UTF_8);
        Log.d(TAG, "收到消息 - 主题: " + topic + ", 内容: " + payload);
        if (callback != null) {
            callback.onMessageReceived(topic, payload);
        }
    }

    private void handleSubscribeResult(String topic, MqttQos qos, MqttCallback callback,
            Mqtt3SubAck ack, Throwable throwable) {
        // A failed subscribe leaves the registry untouched, so the topic is not replayed on
        // reconnect.
        if (throwable != null) {
            Log.e(TAG, "订阅失败: " + throwable.getMessage());
            return;
        }
        // 保存订阅的主题及其 QoS 和回调
        subscribedTopics.put(topic, new SubscriptionInfo(qos, callback));
        Log.i(TAG, "订阅成功: " + topic);
        Log.i(TAG, "当前已订阅主题数: " + subscribedTopics.size());
    }

    /**
     * 发布消息
     *
     * @param topic   主题
     * @param message 消息内容
     * @param qos     QoS 等级
     * @param retain  是否保留
     */
    public void publish(String topic, String message, MqttQos qos, boolean retain) {
        // message must be non-null because it is encoded with getBytes; nothing is queued while
        // disconnected, the message is just dropped.
        Log.i(TAG, "========== 发布消息 ==========");
        Log.i(TAG, "主题: " + topic);
        Log.i(TAG, "消息: " + message);
        Log.i(TAG, "QoS: " + qos);
        Log.i(TAG, "保留: " + retain);

        if (!isConnected()) {
            Log.e(TAG, "未连接到 Broker，无法发布消息");
            return;
        }

        try {
            mqttClient.publishWith()
                    .topic(topic)
                    .payload(message.getBytes(StandardCharsets.UTF_8))
                    .retain(retain)
                    .qos(qos)
                    .send()
                    .whenComplete((result, throwable) -> handlePublishResult(topic, result, throwable));
        } catch (Exception e) {
            Log.e(TAG, "发布异常: " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Only logs the outcome; result is not inspected.
     */
    public static void handlePublishResult(String topic, Mqtt3Publish result, Throwable throwable) {
        if (throwable != null) {
            Log.e(TAG, "发布失败: " + throwable.getMessage());
            return;
        }
        Log.i(TAG, "发布成功: " + topic);
    }

    /**
     * 取消订阅
     *
     * @param topic 主题
     */
    public void unsubscribe(String topic) {
        Log.i(TAG, "========== 取消订阅主题 ==========");
        Log.i(TAG, "主题: " + topic);

        if (!isConnected()) {
            Log.e(TAG, "未连接到 Broker，无法取消订阅");
            return;
        }

        // Only topics in the registry can be unsubscribed, and the entry is removed only after the
        // broker acknowledges.
        if (!subscribedTopics.containsKey(topic)) {
            Log.w(TAG, "未订阅该主题: " + topic);
            return;
        }

        try {
            mqttClient.unsubscribeWith()
                    .topicFilter(topic)
                    .send()
                    .whenComplete((result, throwable) -> {
                        if (throwable != null) {
                            Log.e(TAG, "取消订阅失败: " + throwable.getMessage());
                        } else {
                            // 从订阅列表中移除
                            subscribedTopics.remove(topic);
                            Log.i(TAG, "取消订阅成功: " + topic);
                            Log.i(TAG, "当前已订阅主题数: " + subscribedTopics.size());
                        }
                    });
        } catch (Exception e) {
            Log.e(TAG, "取消订阅异常: " + e.getMessage());
            e.printStackTrace();
        }
    }

    // ==================== 便捷方法 ====================

    public void subscribe(String topic, MqttQos qos) {
        // Messages go to the global callback as captured at subscribe time.
        subscribe(topic, qos, null);
    }

    public void subscribe(String topic, MqttCallback callback) {
        // Uses QoS AT_LEAST_ONCE, MQTT QoS 1.
        subscribe(topic, MqttQos.AT_LEAST_ONCE, callback);
    }

    public void subscribe(String topic) {
        // QoS AT_LEAST_ONCE and the global callback as captured at subscribe time.
        subscribe(topic, MqttQos.AT_LEAST_ONCE, null);
    }

    /**
     * 批量订阅多个主题
     *
     * @param topics   主题列表
     * @param qos      QoS 等级
     * @param callback 消息回调
     */
    public void subscribeBatch(java.util.List<String> topics, MqttQos qos, MqttCallback callback) {
        Log.i(TAG, "========== 批量订阅主题 ==========");
        // topics must be non-null; each topic gets its own SUBSCRIBE request and acknowledgement
        // instead of one combined request.
        Log.i(TAG, "主题数量: " + topics.size());
        Log.i(TAG, "QoS: " + qos);

        if (!isConnected()) {
            Log.e(TAG, "未连接到 Broker，无法批量订阅");
            return;
        }

        MqttCallback msgCallback = (callback != null) ? callback : globalCallback;

        try {
            // Shared by every acknowledgement lambda in this batch; failed topics are not counted.
            int[] successCount = {0};

            for (String topic : topics) {
                // 使用 Builder 模式订阅，并使用 Builder 模式的回调设置消息监听器
                mqttClient.subscribeWith()
                        .topicFilter(topic)
                        .qos(qos)
                        .callback(msg -> handleSubscribeBatchMessage(msgCallback, msg))
                        .send()
                        .whenComplete((result, throwable) -> {
                            if (throwable != null) {
                                Log.e(TAG, "订阅失败 [" + topic + "]: " + throwable.getMessage());
                            } else {
                                // 保存订阅的主题及其 QoS 和回调
                                subscribedTopics.put(topic, new SubscriptionInfo(qos, msgCallback));
                                successCount[0]++;
                                Log.i(TAG, "订阅成功 [" + topic + "]，进度: " + successCount[0] + "/" + topics.size());

                                // 当所有主题都订阅完成时输出总结
                                if (successCount[0] == topics.size()) {
                                    // The total logged is the whole registry size, not the batch
                                    // size; for example, a 2-topic batch with 3 topics already
                                    // recorded logs 5.
                                    Log.i(TAG, "批量订阅全部完成，共 " + subscribedTopics.size() + " 个主题");
                                }
                            }
                        });
            }
        } catch (Exception e) {
            Log.e(TAG, "批量订阅异常: " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Decodes and routes the same way as handleSubscribeMessage; a null callback means the message
     * is only logged.
     */
    private static void handleSubscribeBatchMessage(MqttCallback callback, Mqtt3Publish publish) {
        String payload = new String(publish.getPayloadAsBytes(), StandardCharsets.UTF_8);
        String topic = publish.getTopic().toString();
        Log.d(TAG, "收到消息 - 主题: " + topic + ", 内容: " + payload);
        if (callback != null) {
            callback.onMessageReceived(topic, payload);
        }
    }

    /**
     * 清除所有订阅
     */
    public void unsubscribeAll() {
        Log.i(TAG, "========== 清除所有订阅 ==========");

        if (!isConnected()) {
            Log.e(TAG, "未连接到 Broker");
            return;
        }

        // Copies the keys so iterating is not affected by the removals the acknowledgement
        // callbacks make.
        java.util.List<String> topics = new java.util.ArrayList<>(subscribedTopics.keySet());
        if (topics.isEmpty()) {
            Log.w(TAG, "没有已订阅的主题");
            return;
        }

        try {
            int[] successCount = {0};

            for (String topic : topics) {
                mqttClient.unsubscribeWith()
                        .topicFilter(topic)
                        .send()
                        .whenComplete((result, throwable) -> {
                            if (throwable != null) {
                                Log.e(TAG, "取消订阅失败 [" + topic + "]: " + throwable.getMessage());
                            } else {
                                // Removed only on success, so topics whose unsubscribe failed stay
                                // recorded and are replayed on reconnect.
                                subscribedTopics.remove(topic);
                                successCount[0]++;
                                Log.i(TAG, "取消订阅成功 [" + topic + "]，进度: " + successCount[0] + "/" + topics.size());

                                // The completion log appears only when every topic in the copied
                                // list was removed.
                                if (successCount[0] == topics.size()) {
                                    Log.i(TAG, "清除所有订阅完成");
                                }
                            }
                        });
            }
        } catch (Exception e) {
            Log.e(TAG, "清除订阅异常: " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Publishes with QoS 1 and no retain flag.
     */
    public void publish(String topic, String message) {
        publish(topic, message, MqttQos.AT_LEAST_ONCE, false);
    }

    // ==================== 状态查询 ====================

    public boolean isConnected() {
        // Both the listener-managed flag and the client state must agree; for example, just after
        // init, before any connection, the flag is false, so this returns false.
        return isConnected && mqttClient != null && mqttClient.getState().isConnected();
    }

    public String getClientId() {
        return clientId;
    }

    /**
     * 获取已订阅的主题列表
     */
    public java.util.List<String> getSubscribedTopics() {
        // Returns a copy, so changes to the list do not affect the registry.
        return new java.util.ArrayList<>(subscribedTopics.keySet());
    }

    /**
     * 检查是否已订阅该主题
     */
    public boolean isSubscribed(String topic) {
        // Reflects only acknowledged subscriptions; one whose SUBACK has not arrived yet is not
        // counted.
        return subscribedTopics.containsKey(topic);
    }

    public void setGlobalCallback(MqttCallback callback) {
        // Affects connection events and replayed subscriptions that stored no callback; live
        // subscriptions keep the callback they captured when they were made.
        this.globalCallback = callback;
    }

}
