package io.smooch.core.monitor;

import io.smooch.core.model.Message2;

/**
 * ConversationMonitor calls these only when a listener is set, so null is allowed there.
 */
public interface ConversationListener {
    void onMessage(Message2 message);

    void onConnected();
    void onDisconnected();
}
