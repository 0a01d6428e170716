/*
 * Defers a call on an MqttSession with a stored Throwable until run, with kind choosing one of two
 * static MqttSession methods.
 */
package unnamed;

import com.hivemq.client.internal.mqtt.handler.MqttSession;

public final class SessionErrorRunnable implements Runnable {
    public final byte kind;
    public final MqttSession session;
    public final Throwable error;

    public SessionErrorRunnable(
            MqttSession session, Throwable error, byte kind) {

        this.kind = kind;
        this.session = session;
        this.error = error;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                MqttSession.a(this.session, this.error);
                return;
            // Any kind other than 0 takes this branch.
            default:
                MqttSession.b(this.session, this.error);
        }
    }
}
