package com.tornelia.icedroidplus.core.global.listeners;

/**
 * Told when a search over a list has new results.
 */
public interface OnSearchCompleteListener {
    void searchComplete();
}
