/*
 * Callbacks for a lost connection, each received topic message, and a completed connection.
 */
package com.zalsafen.mqtt;

public interface MqttCallback {
    void onConnectionLost(Throwable cause);

    void onMessageReceived(String topic, String message);

    void onConnectComplete(boolean reconnect);
}
