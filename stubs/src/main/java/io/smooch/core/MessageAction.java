/*
 * Stand-in for io.smooch.core.MessageAction of the chat SDK (not served by any registry here): a
 * button that a message carries. Its wire model is the field b (b.text is the button label).
 */
package io.smooch.core;

import io.smooch.core.model.Action;

public final class MessageAction {
    public final Action b;

    MessageAction(Action action) {
        this.b = action;
    }
}
