/*
 * Click handler that reloads the page currently in the browser activity's web view, through the
 * activity's package-visible webView field.
 */
package com.tornelia.icedroidplus.core.activities;

import android.view.View;

class BrowserRefreshClickListener implements View.OnClickListener {
    // region fields (1)

    final BrowserIceActivity activity;

    // endregion fields

    // region constructors (1)

    BrowserRefreshClickListener(BrowserIceActivity activity) {
        this.activity = activity;
    }

    // endregion constructors

    @Override
    public void onClick(View v) {
        this.activity.webView.reload();
    }
}
