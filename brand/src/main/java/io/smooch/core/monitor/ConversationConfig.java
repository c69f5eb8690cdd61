/*
 * Plain mutable holder of the settings for watching one conversation; every field is public and
 * unvalidated.
 */
package io.smooch.core.monitor;

import io.smooch.core.api.JsonCodec;

public class ConversationConfig {

    public String appId;
    public String appToken;
    public String userId;
    public String host;
    public String conversationId;
    public ConversationListener listener;
    public JsonCodec sessionCallback;
}
