package io.smooch.core.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

/**
 * Helper for device details
 */
public final class DeviceInfo {

    /**
     * Connection type of the phone
     */
    public static String getConnectionType(Context context) {
        final ConnectivityManager connectivityManager = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);

        // With no ConnectivityManager or no active network, null reaches nullToEmpty instead of
        // throwing.
        final NetworkInfo network = connectivityManager != null ?
                connectivityManager.getActiveNetworkInfo() : null;
        return StringUtils.nullToEmpty(network != null ? network.getTypeName() : null);
    }

    /**
     * Manufacturer of this phone
     */
    public static String getManufacturer() {
        // Build fields go through nullToEmpty like every other value this class returns.
        return StringUtils.nullToEmpty(Build.MANUFACTURER);
    }

    /**
     * Name of the carrier
     */
    public static String getCarrierName(Context context) {
        // getSystemService can return null for telephony, and that case is passed on as null
        // rather than dereferenced.
        final TelephonyManager telephonyManager = getTelephonyManager(context);
        return StringUtils.nullToEmpty(telephonyManager != null ?
                telephonyManager.getNetworkOperatorName() : null);
    }

    /**
     * Model of this phone
     */
    public static String getModel() {
        return StringUtils.nullToEmpty(Build.MODEL);
    }

    /**
     * Platform of the device
     */
    public static String getPlatform() {
        // Capitalised, unlike getOsName, which returns lowercase "android".
        return "Android";
    }

    /**
     * Network type this phone is using
     */
    public static String getNetworkType(Context context) {
        final TelephonyManager telephonyManager = getTelephonyManager(context);
        // A missing manager skips nameOf entirely, so only nameOf's result or null reaches
        // nullToEmpty.
        return StringUtils.nullToEmpty(telephonyManager != null ?
                NetworkTypes.nameOf(telephonyManager.getNetworkType()) : null);
    }

    /**
     * Gets the telephony manager service for the given context
     */
    private static TelephonyManager getTelephonyManager(Context context) {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    /**
     * Get os name
     */
    public static String getOsName() {
        return "android";
    }

    /**
     * Get os version
     */
    public static String getOsVersion() {
        return StringUtils.nullToEmpty(Build.VERSION.RELEASE);
    }
}
