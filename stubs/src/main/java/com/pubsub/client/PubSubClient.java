/*
 * Stand-in for com.pubsub.client.PubSubClient (the chat SDK's realtime client, not served by any
 * registry here): a small Bayeux ("Faye") client over a WebSocket (AndroidAsync). It keeps the
 * fields ConversationMonitor reads and writes.
 *
 * connect() opens the socket, sends /meta/handshake, then /meta/subscribe to the channel (with
 * authPayload, and the jwt when there is one, as "ext") and /meta/connect. Once the subscription
 * is confirmed, the listener hears onConnected; each message published on the channel reaches it
 * as its "data" object; a dropped link gives onDisconnected and a new connect. All callbacks run
 * on the given Handler's thread.
 */
package com.pubsub.client;

import android.os.Handler;
import android.util.Log;

import com.koushikdutta.async.callback.CompletedCallback;
import com.koushikdutta.async.http.AsyncHttpClient;
import com.koushikdutta.async.http.WebSocket;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.net.URI;

public class PubSubClient {

    public interface Listener {
        void onConnected();

        void onMessage(JSONObject message);

        void onDisconnected();
    }

    /** The longest wait, in milliseconds, before a new connect after failures. */
    private static final long MAX_RETRY_DELAY = 60000;

    public Listener listener;
    /** Given by the server in the handshake reply. */
    public String clientId;
    public WebSocket webSocket;
    public final String logTag = "PubSubClient";
    /** True from the confirmed subscription until the link drops or is closed. */
    public boolean connected;
    public final Handler handler;
    /** The next connect attempt, planned when one fails; removing it stops the retries. */
    public Runnable scheduledTask;
    /** Attempts since the last resume, for the growing wait between them. */
    public int connectAttempts;
    /** Sent as "ext" of the subscription: who asks for the channel. */
    public JSONObject authPayload;

    private final URI uri;
    private final String channel;
    private final String jwt;
    private int messageId;

    public PubSubClient(Handler handler, URI uri, String channel, String jwt) {
        this.handler = handler;
        this.uri = uri;
        this.channel = channel;
        this.jwt = jwt;
        this.scheduledTask = new Runnable() {
            @Override
            public void run() {
                connect();
            }
        };
    }

    /**
     * Opens a new link. If it is not up within the retry delay, another attempt follows.
     */
    public void connect() {
        connectAttempts++;
        connected = false;
        handler.removeCallbacks(scheduledTask);
        handler.postDelayed(scheduledTask, retryDelay());
        final WebSocket previous = webSocket;
        if (previous != null) {
            webSocket = null;
            previous.close();
        }
        AsyncHttpClient.getDefaultInstance().websocket(uri.toString(), null,
                new AsyncHttpClient.WebSocketConnectCallback() {
                    @Override
                    public void onCompleted(final Exception ex, final WebSocket socket) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                onSocketOpened(ex, socket);
                            }
                        });
                    }
                });
    }

    private long retryDelay() {
        long delay = 1000L << Math.min(connectAttempts, 6);
        return Math.min(delay, MAX_RETRY_DELAY);
    }

    private void onSocketOpened(Exception ex, final WebSocket socket) {
        if (ex != null || socket == null) {
            Log.w(logTag, "Connection failed", ex);
            // The planned retry takes over.
            return;
        }
        if (listener == null) {
            // Closed for good while the socket was opening.
            socket.close();
            return;
        }
        webSocket = socket;
        socket.setStringCallback(new WebSocket.StringCallback() {
            @Override
            public void onStringAvailable(final String text) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (socket == webSocket) {
                            onText(text);
                        }
                    }
                });
            }
        });
        socket.setClosedCallback(new CompletedCallback() {
            @Override
            public void onCompleted(Exception closeError) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        onSocketClosed(socket);
                    }
                });
            }
        });
        try {
            JSONObject handshake = newMessage("/meta/handshake");
            handshake.put("version", "1.0");
            handshake.put("supportedConnectionTypes", new JSONArray().put("websocket"));
            send(handshake);
        } catch (JSONException e) {
            Log.e(logTag, "Handshake Failed", e);
        }
    }

    private void onSocketClosed(WebSocket socket) {
        if (socket != webSocket) {
            return;
        }
        webSocket = null;
        if (connected) {
            // The link dropped: tell it and set it up again.
            connected = false;
            if (listener != null) {
                listener.onDisconnected();
                connectAttempts = 0;
                connect();
            }
        }
    }

    private void onText(String text) {
        try {
            JSONArray batch = text.trim().startsWith("[") ? new JSONArray(text) : new JSONArray().put(new JSONObject(text));
            for (int i = 0; i < batch.length(); i++) {
                onBayeuxMessage(batch.getJSONObject(i));
            }
        } catch (JSONException e) {
            Log.e(logTag, "Unreadable message: " + text, e);
        }
    }

    private void onBayeuxMessage(JSONObject message) throws JSONException {
        String messageChannel = message.optString("channel");
        boolean successful = message.optBoolean("successful", false);
        if ("/meta/handshake".equals(messageChannel)) {
            if (!successful) {
                Log.w(logTag, "Handshake refused: " + message);
                return;
            }
            clientId = message.getString("clientId");
            JSONObject subscribe = newMessage("/meta/subscribe");
            subscribe.put("subscription", channel);
            JSONObject ext = authPayload != null ? new JSONObject(authPayload.toString()) : new JSONObject();
            if (jwt != null && !jwt.isEmpty() && !ext.has("jwt")) {
                ext.put("jwt", jwt);
            }
            subscribe.put("ext", ext);
            send(subscribe);
            sendConnect();
        } else if ("/meta/subscribe".equals(messageChannel)) {
            if (!successful) {
                Log.w(logTag, "Subscription refused: " + message);
                return;
            }
            connected = true;
            connectAttempts = 0;
            handler.removeCallbacks(scheduledTask);
            if (listener != null) {
                listener.onConnected();
            }
        } else if ("/meta/connect".equals(messageChannel)) {
            // The server answers each connect when it has nothing more to send: ask again.
            if (successful && webSocket != null) {
                sendConnect();
            }
        } else if (channel.equals(messageChannel) && message.has("data")) {
            JSONObject data = message.optJSONObject("data");
            if (data != null && listener != null) {
                listener.onMessage(data);
            }
        }
    }

    private void sendConnect() throws JSONException {
        JSONObject connect = newMessage("/meta/connect");
        connect.put("connectionType", "websocket");
        send(connect);
    }

    private JSONObject newMessage(String messageChannel) throws JSONException {
        JSONObject message = new JSONObject();
        message.put("channel", messageChannel);
        if (clientId != null && !"/meta/handshake".equals(messageChannel)) {
            message.put("clientId", clientId);
        }
        message.put("id", String.valueOf(++messageId));
        return message;
    }

    private void send(JSONObject message) {
        if (webSocket != null) {
            webSocket.send(message.toString());
        }
    }
}
