// Stands in for paho's org.eclipse.paho.client.mqttv3.MqttClient (the served paho 1.2.5 is in the
// build; this replaces only its thin blocking wrapper): the kit was built on a patched paho whose
// MqttClient reports keep-alive pings to a PingListener (setPingListener), which no registry serves.
// Every call waits on the served MqttAsyncClient, which does the protocol; the pings are sent by a
// ping sender that asks the served ClientComms for each ping and reports its outcome.
package org.eclipse.paho.client.mqttv3;

import org.eclipse.paho.client.mqttv3.internal.ClientComms;

import java.util.Timer;
import java.util.TimerTask;

public class MqttClient {

    protected MqttAsyncClient aClient;
    protected long timeToWait = -1;
    private final ReportingPingSender pingSender;

    public MqttClient(String serverURI, String clientId, MqttClientPersistence persistence) throws MqttException {
        pingSender = new ReportingPingSender();
        aClient = new MqttAsyncClient(serverURI, clientId, persistence, pingSender);
    }

    /** Told of every keep-alive ping: onPingFinish when the broker answered, onPingFail when it failed. */
    public void setPingListener(PingListener listener) {
        pingSender.listener = listener;
    }

    public void setCallback(MqttCallback callback) {
        aClient.setCallback(callback);
    }

    public void connect(MqttConnectOptions options) throws MqttSecurityException, MqttException {
        aClient.connect(options, null, null).waitForCompletion(getTimeToWait());
    }

    public void subscribe(String[] topicFilters, int[] qos) throws MqttException {
        IMqttToken tok = aClient.subscribe(topicFilters, qos, null, null);
        tok.waitForCompletion(getTimeToWait());
        int[] grantedQos = tok.getGrantedQos();
        for (int i = 0; i < grantedQos.length; ++i) {
            qos[i] = grantedQos[i];
        }
        if (grantedQos.length == 1 && qos[0] == 0x80) {
            throw new MqttException(MqttException.REASON_CODE_SUBSCRIBE_FAILED);
        }
    }

    public void disconnect() throws MqttException {
        aClient.disconnect().waitForCompletion();
    }

    public void close() throws MqttException {
        aClient.close(false);
    }

    public boolean isConnected() {
        return aClient.isConnected();
    }

    public String getClientId() {
        return aClient.getClientId();
    }

    public long getTimeToWait() {
        return timeToWait;
    }

    /** What the kit's push service hears of each keep-alive ping. */
    public interface PingListener {

        void onPingFail();

        void onPingFinish(MqttToken token);
    }

    /**
     * Sends the keep-alive pings like paho's TimerPingSender (on the time the served ClientComms
     * asks for), and reports each ping's outcome to the listener.
     */
    private static class ReportingPingSender implements MqttPingSender {

        private ClientComms comms;
        private Timer timer;
        volatile PingListener listener;

        @Override
        public void init(ClientComms comms) {
            if (comms == null) {
                throw new IllegalArgumentException("ClientComms cannot be null.");
            }
            this.comms = comms;
        }

        @Override
        public void start() {
            String clientid = comms.getClient().getClientId();
            timer = new Timer("MQTT Ping: " + clientid);
            // Check ping after first keep alive interval.
            timer.schedule(new PingTask(), comms.getKeepAlive());
        }

        @Override
        public void stop() {
            if (timer != null) {
                timer.cancel();
            }
        }

        @Override
        public void schedule(long delayInMilliseconds) {
            timer.schedule(new PingTask(), delayInMilliseconds);
        }

        private class PingTask extends TimerTask {
            @Override
            public void run() {
                // null when the link was busy enough that no ping was due
                comms.checkForActivity(new IMqttActionListener() {
                    @Override
                    public void onSuccess(IMqttToken asyncActionToken) {
                        PingListener l = listener;
                        if (l != null) {
                            l.onPingFinish((MqttToken) asyncActionToken);
                        }
                    }

                    @Override
                    public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                        PingListener l = listener;
                        if (l != null) {
                            l.onPingFail();
                        }
                    }
                });
            }
        }
    }
}
