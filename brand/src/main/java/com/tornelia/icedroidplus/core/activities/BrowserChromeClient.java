/*
 * Drives the browser activity's progress bar from web view load progress. It reads the loading and
 * showAddressBar flags that the URL listeners and the activity set.
 */
package com.tornelia.icedroidplus.core.activities;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class BrowserChromeClient extends WebChromeClient {
    // region fields (1)

    final BrowserIceActivity activity;

    // endregion fields

    // region constructors (1)

    BrowserChromeClient(BrowserIceActivity activity) {
        this.activity = activity;
    }

    // endregion constructors

    @Override
    public void onProgressChanged(WebView webView, int i) {
        super.onProgressChanged(webView, i);
        // Progress reported after onUrlCompleted clears loading is ignored, so a late callback
        // cannot bring back a bar that is fading out.
        if (this.activity.loading) {
            // Visibility and full alpha are restored here because the fade on completion leaves
            // the bar GONE and transparent.
            if (this.activity.showAddressBar) {
                this.activity.progressBar.setVisibility(View.VISIBLE);
                this.activity.progressBar.setAlpha(1f);
            } else {
                this.activity.progressBar.setVisibility(View.INVISIBLE);
            }
            // Progress only moves forward: a report of 40 after 70 leaves the bar at 70.
            if (i > this.activity.progressBar.getProgress()) {
                this.activity.progressBar.setProgress(i);
            }
        }
    }

}
