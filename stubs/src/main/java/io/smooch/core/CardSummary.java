/*
 * Stand-in for io.smooch.core.CardSummary of the chat SDK (not served by any registry here). It is
 * only the parameter type of Conversation.Delegate.onCardSummaryLoaded: this client offers no
 * payment screen, so it never loads a saved card.
 */
package io.smooch.core;

public final class CardSummary {
}
