/*
 * Stand-in for io.smooch.core.SmoochConnectionStatus of the chat SDK (not served by any registry
 * here): the state of the realtime link to the conversation, told to Conversation.Delegate.
 */
package io.smooch.core;

public enum SmoochConnectionStatus {
    Connected,
    Disconnected
}
