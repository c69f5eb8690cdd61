/*
 * Unsubscribes only when a subscription exists and is still active, so callers may pass null.
 */
package com.obvavan.mobile.utilities.apiService;

import rx.Subscription;

public class RxUtils {
    public static void unSubscribeIfNotNull(Subscription subscription){
        if (subscription != null && !subscription.isUnsubscribed())
            subscription.unsubscribe();
    }
}
