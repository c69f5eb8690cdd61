package com.obvavan.mobile.utilities.apiService;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

import rx.Observable;

/**
 * The leading slash makes the path start at the host root, so any path in the base URL is dropped.
 */
public interface MessengerApiService {

    /**
     * Sign in to messenger
     * @return Observable without a value
     */
    @POST("/customer_webhook")
    Observable<Void> signInToMessenger(@Header("X-API-Key") String apiKey, @Body Map<String, Object> requestBody);
}
