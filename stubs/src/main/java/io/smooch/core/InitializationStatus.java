/*
 * Stand-in for io.smooch.core.InitializationStatus of the chat SDK (not served by any registry
 * here): how the last POST /v1/init ended, told to Conversation.Delegate.
 */
package io.smooch.core;

public enum InitializationStatus {
    /** The chat server answered with the app user: messages can be sent and fetched. */
    Success,
    /** The chat server could not be reached or refused the app token. */
    Error
}
