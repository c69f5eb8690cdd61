/*
 * Times each page load, logs progress, and forwards page start, page finish and SSL failures to
 * optional listeners set through public fields. onPageStarted records the start time that
 * onPageFinished reads to log the duration. Every SSL certificate error is reported to the
 * listener, and then the load is cancelled.
 */
package com.tornelia.icedroidplus.core.global.utility;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.tornelia.icedroidplus.core.utility.IceDescriptions;

import org.joda.time.DateTime;

public class IceWebViewClient extends WebViewClient {

    /**
     * Written in onPageStarted and read in onPageFinished; each new start overwrites it, so the
     * logged duration runs from the latest start.
     */
    private DateTime pageStartTime;

    /**
     * Any listener may be left null; each callback checks before notifying.
     */
    public OnUrlChangedListener urlChangedListener;
    public OnUrlCompletedListener urlCompletedListener;
    public OnReceivedSslErrorListener sslErrorListener;

    private DateTime pageEndTime;

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        pageStartTime = DateTime.now();
        IceLogger.debug("IceWebViewClient","onPageStarted");
        super.onPageStarted(view, url, favicon);
        IceLogger.debug("IceWebViewClientCalled Url", url);

        if (urlChangedListener != null) {
            urlChangedListener.onUrlChanged(url);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        IceLogger.debug("IceWebViewClient","onPageFinished");
        super.onPageFinished(view, url);

        // The listener runs before the end time is taken, so the logged duration includes the
        // listener's own work.
        if (urlCompletedListener != null) {
            urlCompletedListener.onUrlCompleted();
        }
        pageEndTime = DateTime.now();
        // pageStartTime is null if a finish arrives with no earlier start; the double cast keeps
        // fractions, e.g. start 1000 ms and end 3500 ms log 2.5 seconds.
        if (pageEndTime != null && pageStartTime != null) {
            IceLogger.debug("IceWebViewClient", ">>> loading " + url + " took " +
                    ((double) pageEndTime.getMillis() - pageStartTime.getMillis()) / 1000 + " seconds. <<<");
        }

        String str = IceDescriptions.getDescription("global", "invalidLabel");

        IceLogger.debug("IceWebViewClient", "SSLErrorString: " + str);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // Only the SSL handshake failure code reaches the listener; other load errors go to the
        // superclass alone.
        super.onReceivedError(view,errorCode,description,failingUrl);

        // -11 is WebViewClient.ERROR_FAILED_SSL_HANDSHAKE
        if(errorCode == -11) {
            if (sslErrorListener != null) {
                sslErrorListener.onSslError();
            }
        }
    }

    @Override
    public void onReceivedSslError (WebView view, SslErrorHandler handler, SslError error)
    {
        if (sslErrorListener != null) {
            sslErrorListener.onSslError();
        }

        String message = "SSL Error: ";
        // The message is only logged; unknown codes fall to the default text.
        switch (error.getPrimaryError()) {
            case SslError.SSL_DATE_INVALID:
                message += "The date of the certificate is invalid.";
                break;
            case SslError.SSL_EXPIRED:
                message += "The certificate has expired.";
                break;
            case SslError.SSL_IDMISMATCH:
                message += "The certificate Hostname mismatch.";
                break;
            case SslError.SSL_NOTYETVALID:
                message += "The certificate is not yet valid.";
                break;
            case SslError.SSL_UNTRUSTED:
                message += "The certificate authority is not trusted.";
                break;
            case SslError.SSL_INVALID:
                message += "A generic error occurred.";
                break;
            default:
                message += "Unidentified SSL Error occurred.";
                break;
        }
        IceLogger.debug("IceWebViewClient", message);
        // Cancelling on every path means the load never proceeds past a certificate error.
        handler.cancel();
    }

    public interface OnReceivedSslErrorListener {
        public void onSslError();
    }

    /**
     * Notified by IceWebViewClient when a page starts loading, with its url.
     */
    public interface OnUrlChangedListener {
        public void onUrlChanged(String url);
    }

    /**
     * Notified by IceWebViewClient when a page has finished loading.
     */
    public interface OnUrlCompletedListener {
        public void onUrlCompleted();
    }
}
