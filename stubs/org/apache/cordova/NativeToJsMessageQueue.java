// Stands in for Apache Cordova's org.apache.cordova.NativeToJsMessageQueue (the Cordova API the
// project calls; no registry serves the modified Cordova it was built on): the queue of plug-in
// results and JS statements on their way to the page, in cordova.js's wire format. The page takes
// them as the return value of its bridge calls, or the active bridge mode pushes them (evaluated
// JS, a javascript: URL, or online/offline events that make the page poll).
package org.apache.cordova;

import java.util.ArrayList;
import java.util.LinkedList;

public class NativeToJsMessageQueue {

    private static final String LOG_TAG = "JsMessageQueue";

    /** When true, messages are kept until setPaused(false) (used during an exec() call). */
    private boolean paused;

    private final LinkedList<JsMessage> queue = new LinkedList<>();
    /** The modes the page may pick by index: 0 no-op (polling), 1 load URL, 2 online events, 3 eval. */
    private final ArrayList<BridgeMode> bridgeModes = new ArrayList<>();
    private BridgeMode activeBridgeMode;

    public void addBridgeMode(BridgeMode bridgeMode) {
        bridgeModes.add(bridgeMode);
    }

    public boolean isBridgeEnabled() {
        return activeBridgeMode != null;
    }

    public boolean isEmpty() {
        return queue.isEmpty();
    }

    /** Picks the bridge mode by its index; -1 turns the bridge off. */
    public void setBridgeMode(int value) {
        if (value < -1 || value >= bridgeModes.size()) {
            LOG.d(LOG_TAG, "Invalid NativeToJsBridgeMode: " + value);
        } else {
            BridgeMode newMode = value < 0 ? null : bridgeModes.get(value);
            if (newMode != activeBridgeMode) {
                LOG.d(LOG_TAG, "Set native->JS mode to " + (newMode == null ? "null" : newMode.getClass().getSimpleName()));
                synchronized (this) {
                    activeBridgeMode = newMode;
                    if (newMode != null) {
                        newMode.reset();
                        if (!paused && !queue.isEmpty()) {
                            newMode.onNativeToJsMessageAvailable(this);
                        }
                    }
                }
            }
        }
    }

    /** Drops every queued message and turns the bridge off (a new page is loading). */
    public void reset() {
        synchronized (this) {
            queue.clear();
            setBridgeMode(-1);
        }
    }

    /** Takes all queued messages, encoded for cordova.js's processMessages(); null when there are none. */
    public String popAndEncode(boolean fromOnlineEvent) {
        synchronized (this) {
            if (activeBridgeMode == null) {
                return null;
            }
            activeBridgeMode.notifyOfFlush(this, fromOnlineEvent);
            if (queue.isEmpty()) {
                return null;
            }
            StringBuilder sb = new StringBuilder();
            while (!queue.isEmpty()) {
                JsMessage message = queue.removeFirst();
                String encoded = message.encodeAsMessage();
                sb.append(encoded.length()).append(' ').append(encoded);
                if (!queue.isEmpty()) {
                    // cordova.js reads this as "more messages are waiting"
                    sb.append('*');
                }
            }
            return sb.toString();
        }
    }

    /** Takes all queued messages as one JS statement; null when there are none. */
    public String popAndEncodeAsJs() {
        synchronized (this) {
            int numMessagesToSend = queue.size();
            if (numMessagesToSend == 0) {
                return null;
            }
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < numMessagesToSend; ++i) {
                JsMessage message = queue.removeFirst();
                if (i + 1 == numMessagesToSend) {
                    message.encodeAsJsMessage(sb);
                } else {
                    // each message runs even when an earlier one throws
                    sb.append("try{");
                    message.encodeAsJsMessage(sb);
                    sb.append("}finally{");
                }
            }
            for (int i = 1; i < numMessagesToSend; ++i) {
                sb.append('}');
            }
            return sb.toString();
        }
    }

    /** Queues a JS statement for the page. */
    public void addJavaScript(String statement) {
        enqueueMessage(new JsMessage(statement));
    }

    /** Queues a plug-in result for the page's callback callbackId. */
    public void addPluginResult(PluginResult result, String callbackId) {
        if (callbackId == null) {
            LOG.e(LOG_TAG, "Got plugin result with no callbackId", new Throwable());
            return;
        }
        // Don't send anything if there is no result and there is no need to
        // clear the callbacks.
        boolean noResult = result.getStatus() == PluginResult.Status.NO_RESULT.ordinal();
        boolean keepCallback = result.getKeepCallback();
        if (noResult && keepCallback) {
            return;
        }
        enqueueMessage(new JsMessage(result, callbackId));
    }

    private void enqueueMessage(JsMessage message) {
        synchronized (this) {
            if (activeBridgeMode == null) {
                LOG.d(LOG_TAG, "Dropping Native->JS message due to disabled bridge");
                return;
            }
            queue.add(message);
            if (!paused) {
                activeBridgeMode.onNativeToJsMessageAvailable(this);
            }
        }
    }

    public void setPaused(boolean value) {
        if (paused && value) {
            // This should never happen. If a use-case for it comes up, we should
            // change pause to be a counter.
            LOG.e(LOG_TAG, "nested call to setPaused detected.", new Throwable());
        }
        paused = value;
        if (!value) {
            synchronized (this) {
                if (!queue.isEmpty() && activeBridgeMode != null) {
                    activeBridgeMode.onNativeToJsMessageAvailable(this);
                }
            }
        }
    }

    /** How queued messages reach the page. */
    public static abstract class BridgeMode {
        public abstract void onNativeToJsMessageAvailable(NativeToJsMessageQueue queue);

        public void notifyOfFlush(NativeToJsMessageQueue queue, boolean fromOnlineEvent) {
        }

        public void reset() {
        }
    }

    /** The page polls for messages itself. */
    public static class NoOpBridgeMode extends BridgeMode {
        @Override
        public void onNativeToJsMessageAvailable(NativeToJsMessageQueue queue) {
            // messages wait for the page's next exec() or retrieveJsMessages()
        }
    }

    /** Pushes messages by loading a javascript: URL. */
    public static class LoadUrlBridgeMode extends BridgeMode {
        private final CordovaWebViewEngine engine;
        private final CordovaInterface cordova;

        public LoadUrlBridgeMode(CordovaWebViewEngine engine, CordovaInterface cordova) {
            this.engine = engine;
            this.cordova = cordova;
        }

        @Override
        public void onNativeToJsMessageAvailable(final NativeToJsMessageQueue queue) {
            cordova.getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    String js = queue.popAndEncodeAsJs();
                    if (js != null) {
                        engine.loadUrl("javascript:" + js, false);
                    }
                }
            });
        }
    }

    /** Tells the page to poll by flipping navigator.onLine (the page polls on the online/offline event). */
    public static class OnlineEventsBridgeMode extends BridgeMode {
        private final OnlineEventsBridgeModeDelegate delegate;
        private boolean online;
        private boolean ignoreOnlineChanges;

        public interface OnlineEventsBridgeModeDelegate {
            void setNetworkAvailable(boolean value);

            void runOnUiThread(Runnable r);
        }

        public OnlineEventsBridgeMode(OnlineEventsBridgeModeDelegate delegate) {
            this.delegate = delegate;
        }

        @Override
        public void reset() {
            delegate.runOnUiThread(new Runnable() {
                public void run() {
                    online = false;
                    // If the following call triggers a notifyOfFlush, then ignore it.
                    ignoreOnlineChanges = true;
                    delegate.setNetworkAvailable(true);
                }
            });
        }

        @Override
        public void onNativeToJsMessageAvailable(final NativeToJsMessageQueue queue) {
            delegate.runOnUiThread(new Runnable() {
                public void run() {
                    if (!queue.isEmpty()) {
                        ignoreOnlineChanges = false;
                        delegate.setNetworkAvailable(online);
                    }
                }
            });
        }

        @Override
        public void notifyOfFlush(final NativeToJsMessageQueue queue, boolean fromOnlineEvent) {
            if (fromOnlineEvent && !ignoreOnlineChanges) {
                online = !online;
            }
        }
    }

    /** Pushes messages by evaluating them as JS in the page. */
    public static class EvalBridgeMode extends BridgeMode {
        private final CordovaWebViewEngine engine;
        private final CordovaInterface cordova;

        public EvalBridgeMode(CordovaWebViewEngine engine, CordovaInterface cordova) {
            this.engine = engine;
            this.cordova = cordova;
        }

        @Override
        public void onNativeToJsMessageAvailable(final NativeToJsMessageQueue queue) {
            cordova.getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    String js = queue.popAndEncodeAsJs();
                    if (js != null) {
                        engine.evaluateJavascript(js, null);
                    }
                }
            });
        }
    }

    private static class JsMessage {
        final String jsPayloadOrCallbackId;
        final PluginResult pluginResult;

        JsMessage(String js) {
            if (js == null) {
                throw new NullPointerException();
            }
            jsPayloadOrCallbackId = js;
            pluginResult = null;
        }

        JsMessage(PluginResult pluginResult, String callbackId) {
            if (callbackId == null || pluginResult == null) {
                throw new NullPointerException();
            }
            jsPayloadOrCallbackId = callbackId;
            this.pluginResult = pluginResult;
        }

        /** "J<js>" or "<S|F><keepCallback><status> <callbackId> <payload>", as cordova.js decodes it. */
        String encodeAsMessage() {
            StringBuilder sb = new StringBuilder();
            if (pluginResult == null) {
                sb.append('J').append(jsPayloadOrCallbackId);
                return sb.toString();
            }
            int status = pluginResult.getStatus();
            boolean noResult = status == PluginResult.Status.NO_RESULT.ordinal();
            boolean resultOk = status == PluginResult.Status.OK.ordinal();
            sb.append((noResult || resultOk) ? 'S' : 'F')
                    .append(pluginResult.getKeepCallback() ? '1' : '0')
                    .append(status)
                    .append(' ')
                    .append(jsPayloadOrCallbackId)
                    .append(' ');
            switch (pluginResult.getMessageType()) {
                case PluginResult.MESSAGE_TYPE_BOOLEAN:
                    sb.append(pluginResult.getMessage().charAt(0)); // t or f.
                    break;
                case PluginResult.MESSAGE_TYPE_NULL:
                    sb.append('N');
                    break;
                case PluginResult.MESSAGE_TYPE_NUMBER:
                    sb.append('n').append(pluginResult.getMessage());
                    break;
                case PluginResult.MESSAGE_TYPE_STRING:
                    sb.append('s').append(pluginResult.getStrMessage());
                    break;
                default:
                    sb.append(pluginResult.getMessage()); // JSON
                    break;
            }
            return sb.toString();
        }

        void encodeAsJsMessage(StringBuilder sb) {
            if (pluginResult == null) {
                sb.append(jsPayloadOrCallbackId);
            } else {
                int status = pluginResult.getStatus();
                boolean success = (status == PluginResult.Status.OK.ordinal())
                        || (status == PluginResult.Status.NO_RESULT.ordinal());
                sb.append("cordova.callbackFromNative('")
                        .append(jsPayloadOrCallbackId)
                        .append("',")
                        .append(success)
                        .append(",")
                        .append(status)
                        .append(",[")
                        .append(pluginResult.getMessageType() == PluginResult.MESSAGE_TYPE_NULL ? "null" : pluginResult.getMessage())
                        .append("],")
                        .append(pluginResult.getKeepCallback())
                        .append(");");
            }
        }
    }
}
