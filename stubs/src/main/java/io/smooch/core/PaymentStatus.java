/*
 * Stand-in for io.smooch.core.PaymentStatus of the chat SDK (not served by any registry here). It
 * is only the parameter type of Conversation.Delegate.onPaymentProcessed: this client offers no
 * payment screen, so it never reports a payment.
 */
package io.smooch.core;

public enum PaymentStatus {
    Success,
    Error
}
