/*
 * Stand-in for io.smooch.ui.fragment.ConversationFragment of the chat SDK (not served by any
 * registry here). Only its static c() is used: the number to show on a chat notification.
 */
package io.smooch.ui.fragment;

import io.smooch.core.Smooch;

public final class ConversationFragment {

    private ConversationFragment() {
    }

    /**
     * The messages of the other side that the user has not read yet.
     */
    public static int c() {
        return Smooch.c().getUnreadCount();
    }
}
