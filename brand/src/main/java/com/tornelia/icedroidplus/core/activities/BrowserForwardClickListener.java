/*
 * Click handler that steps the browser activity's web view forward one entry in its history,
 * through the activity's package-visible webView field.
 */
package com.tornelia.icedroidplus.core.activities;

import android.view.View;

class BrowserForwardClickListener implements View.OnClickListener {
    // region fields (1)

    final BrowserIceActivity activity;

    // endregion fields

    // region constructors (1)

    BrowserForwardClickListener(BrowserIceActivity activity) {
        this.activity = activity;
    }

    // endregion constructors

    @Override
    public void onClick(View v) {
        this.activity.webView.goForward();
    }
}
