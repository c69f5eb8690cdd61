package com.obvavan.mobile.utilities;

/**
 * Event used to notify active fragments/activities of an authentication failure.
 */
@SuppressWarnings("PMD")
public class AuthenticationErrorEvent {
}
