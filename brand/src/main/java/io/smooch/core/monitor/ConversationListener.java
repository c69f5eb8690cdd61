/*
 * Callbacks that ConversationMonitor makes for decoded messages and for connection changes.
 */
package io.smooch.core.monitor;

import io.smooch.core.model.MessageModel;

public interface ConversationListener {
    void onMessage(MessageModel message);

    void onConnected();
    void onDisconnected();
}
