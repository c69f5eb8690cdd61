/*
 * Turns card details into a token by posting them as a URL-encoded form to /v1/tokens and decoding
 * the reply as an IdWrapper. The constructor calls setHost on the passed client, which changes
 * that shared object itself, so the client given here should be reserved for these calls.
 */
package io.smooch.core.api;

import io.smooch.core.CreditCard;
import io.smooch.core.model.IdWrapper;
import io.smooch.core.response.TokenResponse;

import java.util.Map;

import okhttp3.FormBody;

public class StripeApiClient {
    final BaseApiClient api;

    public final void createCardToken(CreditCard creditCard, final Callback<TokenResponse> callback) {
        // The bracketed field names follow the card form convention, and the year and month ints
        // become strings through concatenation with an empty string.
        FormBody body = new FormBody.Builder().add("card[number]", creditCard.number).add("card[exp_year]", "" + creditCard.expYear).add("card[exp_month]", "" + creditCard.expMonth).add("card[cvc]", creditCard.cvc).build();
        this.api.postWithFormat("/v1/tokens", body, new ResponseHandler() {
            @Override
            public final void onResponse(int i, Map<String, String> map, String str) {
                if (callback != null) {
                    TokenResponse tokenResponse = new TokenResponse(i, map, api.serializer.decode(str, IdWrapper.class));
                    callback.onResult(tokenResponse);
                }
            }
        }, BodyType.URL_ENCODED);
    }

    public StripeApiClient(BaseApiClient apiClient) {
        this.api = apiClient;
        this.api.setHost("api.stripe.com");
    }
}
