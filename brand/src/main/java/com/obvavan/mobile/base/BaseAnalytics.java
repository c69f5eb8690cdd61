package com.obvavan.mobile.base;

/**
 * Contract for all analytics configuration.
 */
public interface BaseAnalytics {

    /**
     * Returns the analytics screen name for this screen.
     */
    String getAnalyticsStateScreenName();

    /**
     * Returns the analytics state data label for this screen.
     */
    String getAnalyticsStateDataLabel();

    /**
     * Returns the analytics state data value for this screen.
     */
    String getAnalyticsStateDataValue();

}
