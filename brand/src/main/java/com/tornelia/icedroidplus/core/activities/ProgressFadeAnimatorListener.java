/*
 * Runs when the progress bar fade ends, hiding the bar and resetting it to zero so the next page
 * load starts from an empty bar. It reaches the bar through the completion listener's activity.
 */
package com.tornelia.icedroidplus.core.activities;

import android.animation.Animator;
import android.view.View;

import com.tornelia.icedroidplus.core.utility.listeners.SimpleAnimatorListener;

class ProgressFadeAnimatorListener extends SimpleAnimatorListener {
    // region fields (1)

    final BrowserUrlCompletedListener listener;

    // endregion fields

    // region constructors (1)

    ProgressFadeAnimatorListener(BrowserUrlCompletedListener listener) {
        this.listener = listener;
    }

    // endregion constructors

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        // GONE takes the bar out of the layout until BrowserChromeClient makes it visible again on
        // the next load.
        this.listener.activity.progressBar.setVisibility(View.GONE);
        // Reset to 0 because BrowserChromeClient only raises progress, so a bar left at 100 would
        // never move.
        this.listener.activity.progressBar.setProgress(0);
    }
}
