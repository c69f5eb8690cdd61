/*
 * Carries a service call's body, status code, headers and error message. isSuccess is just the
 * negation of the flag that fail sets, whatever statusCode holds.
 */
package com.tornelia.icedroidplus.core.global.domain;

import java.net.HttpURLConnection;
import java.util.List;
import java.util.Map;

public class ServiceResponse {
	public boolean failed;
	public String body;
	public String errorMessage;
	public int statusCode;
	public Map<String, List<String>> headers;

	public final void fail(final String errorMessage) {
		this.errorMessage = errorMessage;
		this.failed = true;
	}

	public final boolean isSuccess() {
		return !failed;
	}

	public final void captureHeaders(final HttpURLConnection connection) {
		this.headers = connection.getHeaderFields();
	}
}
