package com.tornelia.icedroidplus.core.global.utility;

/**
 * Notified by IceWebViewClient when a page starts loading, with its url.
 */
public interface IceWebViewClient$OnUrlChangedListener {
    public void onUrlChanged(String url);
}
