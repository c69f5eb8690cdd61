/*
 * Stand-in for io.smooch.core.Message of the chat SDK (not served by any registry here). It keeps
 * the names its callers use: field c is the wire model (model.MessageModel), field d its buttons,
 * a() = copy, b() = avatar URL, c() = date, e() = text.
 */
package io.smooch.core;

import io.smooch.core.model.Action;
import io.smooch.core.model.MessageModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public final class Message {

    /** Role of the messages the app user writes; the other side writes as "appMaker". */
    static final String ROLE_APP_USER = "appUser";

    /** The message as the chat server knows it (metadata, author name, status...). */
    public MessageModel c;

    /** The buttons of the message, read only, in the order of c.actions. */
    public List<MessageAction> d;

    /**
     * A new text message of the app user, not sent yet: hand it to Conversation.sendMessage.
     */
    public Message(String text) {
        MessageModel model = new MessageModel();
        model.text = text;
        model.role = ROLE_APP_USER;
        model.type = MessageType.Text.getValue();
        model.status = MessageModel.MessageStatus.Unsent;
        model.created = System.currentTimeMillis() / 1000.0;
        setModel(model);
    }

    Message(MessageModel model) {
        setModel(model);
    }

    final void setModel(MessageModel model) {
        c = model;
        List<MessageAction> actions = new ArrayList<>();
        if (model.actions != null) {
            for (Action action : model.actions) {
                actions.add(new MessageAction(action));
            }
        }
        d = Collections.unmodifiableList(actions);
    }

    /**
     * A deep copy: changing the copy's metadata leaves this message alone.
     */
    public Message a() {
        return new Message(new MessageModel(c));
    }

    /**
     * The URL of the author's avatar, or null.
     */
    public String b() {
        return c.avatarUrl;
    }

    /**
     * When the server received the message, or, for one not sent yet, when it was written; null
     * when neither is known.
     */
    public Date c() {
        Double seconds = c.received != null ? c.received : c.created;
        return seconds == null ? null : new Date((long) (seconds * 1000));
    }

    /**
     * The text, "" when the message has none (an image or a row of buttons).
     */
    public String e() {
        return c.text == null ? "" : c.text;
    }

    /**
     * True for the messages the app user wrote (from this or another of the user's devices).
     */
    public boolean isFromCurrentUser() {
        return ROLE_APP_USER.equals(c.role);
    }

    /**
     * Unsent while it uploads, SendingFailed when the upload failed, Sent once the server has it;
     * messages of the other side read as StatusUnread or StatusRead.
     */
    public MessageModel.MessageStatus getStatus() {
        return c.getStatus();
    }
}
