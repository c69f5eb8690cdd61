/*
 * Supplies fixed API credentials and an optional host override as static values; isOverrideSet
 * reports whether getOverrideHost returns a non-empty string.
 */
package com.tornelia.icedroidplus.core.config;

import com.tornelia.icedroidplus.core.global.utility.Utility;

public class IceConfiguration {	
	public static String getApiKey() {
		return "YOUR_API_KEY";
	}
	
	public static boolean isOverrideSet() {
		return (!Utility.isStringNullOrEmpty(getOverrideHost()));
	}
	
	public static String getOverrideHost() {
		return "";
	}
	
	public static String getClientId() {
		return "YOUR_CLIENT_ID";
	}
}
