/*
 * Ends a page load: it clears loading, fills the progress bar, and fades it out, and
 * ProgressFadeAnimatorListener resets the bar after the fade.
 */
package com.tornelia.icedroidplus.core.activities;

import com.tornelia.icedroidplus.core.global.utility.IceWebViewClient.OnUrlCompletedListener;

class BrowserUrlCompletedListener implements OnUrlCompletedListener {
    // region fields (1)

    final BrowserIceActivity activity;

    // endregion fields

    // region constructors (1)

    BrowserUrlCompletedListener(BrowserIceActivity activity) {
        this.activity = activity;
    }

    // endregion constructors

    @Override
    public final void onUrlCompleted() {
        // Cleared first, so progress callbacks that arrive during the fade no longer touch the
        // bar.
        this.activity.loading = false;
        this.activity.progressBar.setProgress(100);
        // The fade animates alpha to 0; BrowserChromeClient sets alpha back to 1 on the next load.
        this.activity.progressBar.animate().setListener(new ProgressFadeAnimatorListener(this)).alpha(0);
    }
}
