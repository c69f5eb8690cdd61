package com.tornelia.icedroidplus.core.utility.listeners;

/**
 * Told by Session about updates. Calls may come from background threads. Per update a listener
 * gets onSessionUpdated, then onUnreadCountUpdated, then onSessionUpdateFinished.
 */
public interface OnSessionUpdatedListener {
    /**
     * Guest, messages and menus are loaded; success is false when any of those loads failed.
     */
    void onSessionUpdated(boolean success);

    /**
     * Messages without an entry in the read cache.
     */
    void onUnreadCountUpdated(boolean success, int unreadCount);

    void onSessionUpdateFinished(boolean success);

    /**
     * The guest load succeeded but returned no guest, for example after check-out.
     */
    void onNoGuestUser();
}
