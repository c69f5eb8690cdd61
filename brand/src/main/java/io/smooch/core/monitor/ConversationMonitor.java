package io.smooch.core.monitor;

import android.os.Handler;
import android.util.Log;

import com.pubsub.client.PubSubClient;

import io.smooch.core.api.JsonCodec;
import io.smooch.core.model.MessageModel;
import io.smooch.core.util.StringUtils;

import java.net.URI;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Wraps the pub/sub client to deliver the messages of a conversation
 */
public class ConversationMonitor implements PubSubClient.Listener {
    public final PubSubClient client;
    private final JsonCodec sessionCallback;
    private final String appToken;
    private final String appUserId;
    private final String jwt;
    private final ConversationListener listener;

    /**
     * Set true by onConnected and false by onDisconnected or disconnect; resume does nothing while
     * it is true.
     */
    public boolean connected;
    /**
     * True between resume and disconnect; when it is false, onConnected closes the new connection
     * instead of reporting it.
     */
    private boolean running;

    /**
     * Constructs a new ConversationMonitor object for the given app
     */
    public ConversationMonitor(JsonCodec sessionCallback, String appToken, String appUserId, String conversationId, String jwt, String host,
                               ConversationListener listener) {
        this.sessionCallback = sessionCallback;
        this.appToken = appToken;
        this.appUserId = appUserId;
        this.jwt = jwt;
        this.listener = listener;

        final String channel = String.format("/v1/conversations/%s", conversationId);
        String url =
                String.format("wss://%s/faye", host);
        // A no-argument Handler binds to the calling thread's Looper, so the monitor must be built
        // on a thread that has one, such as the main thread.
        final Handler handler = new Handler();
        this.client = new PubSubClient(handler, URI.create(url), channel, jwt);
        this.client.listener = this;
    }

    public final void disconnect() {
        // Calling disconnect twice does nothing; before the connection is up it only stops
        // retries, and the connection is closed once it comes up.
        this.running = false;
        if (!this.connected) {
            this.client.handler.removeCallbacks(this.client.scheduledTask);
            return;
        }

        // A JSONException only skips sending the disconnect and closing the socket; the state
        // below is still reset.
        PubSubClient pubSubClient = this.client;
        try {
            JSONObject disconnectMessage = new JSONObject();
            disconnectMessage.put("channel", "/meta/disconnect");
            disconnectMessage.put("clientId", pubSubClient.clientId);
            pubSubClient.webSocket.send(disconnectMessage.toString());
            pubSubClient.webSocket.close();
        } catch (JSONException e) {
            Log.e(pubSubClient.logTag, "Handshake Failed", e);
        }
        pubSubClient.connected = false;
        // Removes the client's pending scheduled task from the handler so it cannot run after the
        // close.
        pubSubClient.handler.removeCallbacks(pubSubClient.scheduledTask);
        this.connected = false;
    }

    public final void resume() {
        if (this.connected) {
            return;
        }

        this.running = true;
        JSONObject clientObjectPayload = new JSONObject();

        try {
            clientObjectPayload.put("appToken", this.appToken);
            clientObjectPayload.put("appUserId", this.appUserId);
            // The jwt key is sent only when a token is present; a null or empty jwt leaves it out.
            if (!StringUtils.isNullOrEmpty(this.jwt)) {
                clientObjectPayload.put("jwt", this.jwt);
            }
        } catch (JSONException e) {
            Log.e("ConversationMonitor", "Error while resuming the ConversationMonitor", e);
        }

        // Connect client
        PubSubClient pubSubClient = this.client;
        // Resets the attempt counter so attempts from an earlier session do not carry over.
        pubSubClient.connectAttempts = 0;
        // Set before connect() so the client has the credentials when it connects.
        pubSubClient.authPayload = clientObjectPayload;
        pubSubClient.connect();
    }

    @Override
    public final void onConnected() {
        this.connected = true;

        // disconnect() was called while the connection was still being set up, so close it now
        // rather than report it.
        if (!this.running) {
            disconnect();
            return;
        }

        if (this.listener != null) {
            this.listener.onConnected();
        }
    }

    @Override
    public final void onMessage(JSONObject jsonObject) {
        // Decodes the whole JSON event into a MessageModel through the codec; the listener gets
        // whatever decode returns.
        final MessageModel message = this.sessionCallback.decode(jsonObject.toString(), MessageModel.class);

        if (this.listener != null) {
            this.listener.onMessage(message);
        }
    }

    @Override
    public final void onDisconnected() {
        // Clears only connected, not running, so a later resume can connect again.
        this.connected = false;
        if (this.listener != null) {
            this.listener.onDisconnected();
        }
    }
}
