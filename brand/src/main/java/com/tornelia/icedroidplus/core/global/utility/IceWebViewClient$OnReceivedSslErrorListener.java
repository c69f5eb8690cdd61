package com.tornelia.icedroidplus.core.global.utility;

/**
 * Notified by IceWebViewClient on an SSL error or a failed SSL handshake; the error details are
 * not passed on.
 */
public interface IceWebViewClient$OnReceivedSslErrorListener {
    public void onSslError();
}
