/*
 * Stand-in for io.smooch.core.MessageUploadStatus of the chat SDK (not served by any registry
 * here): how the upload of a sent message ended, told to Conversation.Delegate.onMessageSent.
 */
package io.smooch.core;

public enum MessageUploadStatus {
    Sent,
    Failed
}
