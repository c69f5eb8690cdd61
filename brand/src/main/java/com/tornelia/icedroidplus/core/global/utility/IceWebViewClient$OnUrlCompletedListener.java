package com.tornelia.icedroidplus.core.global.utility;

/**
 * Notified by IceWebViewClient when a page has finished loading.
 */
public interface IceWebViewClient$OnUrlCompletedListener {
    public void onUrlCompleted();
}
