/*
 * Handles SSL errors reported by the browser's web view client by replacing the page with a small
 * HTML error message. The message comes from the global descriptions, with a fixed English text as
 * fallback.
 */
package com.tornelia.icedroidplus.core.activities;

import com.tornelia.icedroidplus.core.global.utility.IceWebViewClient.OnReceivedSslErrorListener;
import com.tornelia.icedroidplus.core.global.utility.Utility;
import com.tornelia.icedroidplus.core.utility.IceDescriptions;

class BrowserSslErrorListener implements OnReceivedSslErrorListener {
    // region fields (1)

    final BrowserIceActivity activity;

    // endregion fields

    // region constructors (1)

    BrowserSslErrorListener(BrowserIceActivity activity) {
        this.activity = activity;
    }

    // endregion constructors

    @Override
    public final void onSslError() {
        String sslError = IceDescriptions.getDescription("global", "sslErrorLabel");
        // A null or empty "sslErrorLabel" description falls back to the fixed certificate message.
        String html = "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1\"><title>Error</title><style>body {color: #333;font-family: Arial,sans-serif;font-size: 14px;}</style></head><body><b>"+ (!Utility.isStringNullOrEmpty(sslError) ? sslError : "Unable to load page. Invalid Certificate.")+"</b></body></html>";
        // The page is loaded as inline data with no base URL, so its content replaces the failed
        // page in the same web view.
        this.activity.webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
    }
}
