/*
 * Click handler that steps the browser activity's web view back one entry in its history, using
 * the activity passed in at construction.
 */
package com.tornelia.icedroidplus.core.activities;

import android.view.View;

class BrowserBackClickListener implements View.OnClickListener {
    // region fields (1)

    final BrowserIceActivity activity;

    // endregion fields

    // region constructors (1)

    BrowserBackClickListener(BrowserIceActivity activity) {
        this.activity = activity;
    }

    // endregion constructors

    @Override
    public void onClick(View v) {
        this.activity.webView.goBack();
    }
}
