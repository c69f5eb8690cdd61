/*
 * Reacts to each URL change in the browser web view by marking the activity as loading and showing
 * the new URL in the address field.
 */
package com.tornelia.icedroidplus.core.activities;

import com.tornelia.icedroidplus.core.global.utility.IceWebViewClient.OnUrlChangedListener;

class BrowserUrlChangedListener implements OnUrlChangedListener {
    // region fields (1)

    final BrowserIceActivity activity;

    // endregion fields

    // region constructors (1)

    BrowserUrlChangedListener(BrowserIceActivity activity) {
        this.activity = activity;
    }

    // endregion constructors

    @Override
    public final void onUrlChanged(String url) {
        // Setting loading lets BrowserChromeClient show and advance the progress bar until the
        // page completes.
        this.activity.loading = true;
        this.activity.addressField.setText(url);
    }
}
