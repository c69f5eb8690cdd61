package com.tornelia.icedroidplus.core.utility.listeners;

/**
 * Told by Session once languages, hotel info, home info and the guest are loaded after
 * Session.create.
 */
public interface OnSessionCreatedListener {
    /**
     * @param ready false when a load failed, for example no guest could be loaded.
     */
    void onSessionCreated(boolean ready);
}
