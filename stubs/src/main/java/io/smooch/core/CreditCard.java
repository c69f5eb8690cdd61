/*
 * Stand-in for io.smooch.core.CreditCard of the chat SDK (not served by any registry here): the
 * card that StripeApiClient.createCardToken sends to be tokenised.
 */
package io.smooch.core;

public final class CreditCard {
    public String number;
    public String cvc;
    public int expYear;
    public int expMonth;

    public CreditCard(String number, int expYear, int expMonth, String cvc) {
        this.number = number;
        this.expYear = expYear;
        this.expMonth = expMonth;
        this.cvc = cvc;
    }
}
