/*
 * Stand-in for io.smooch.core.response.PaymentMethodResponse of the chat SDK (not served by any registry here):
 * the reply to GET .../stripe/customer: the saved card.
 */
package io.smooch.core.response;

import io.smooch.core.model.PaymentMethod;

import java.util.Map;

public class PaymentMethodResponse extends ApiResponse<PaymentMethod> {

    public PaymentMethodResponse(int statusCode, Map<String, String> headers, PaymentMethod body) {
        super(statusCode, headers, body);
    }
}
