/*
 * Keeps the header's last-update text current by re-posting itself every 1000 ms on the header's
 * message queue while mRunning is true. start does nothing without a key, and stop clears the flag
 * and removes any pending post.
 */
package com.obvavan.mobile.widget;

import android.text.TextUtils;

class LastUpdateTimeUpdater implements Runnable {

    final DefaultHeader header;
    private boolean mRunning;

    LastUpdateTimeUpdater(DefaultHeader header) {
        this.header = header;
        mRunning = false;
    }

    final void start() {
        if (TextUtils.isEmpty(header.mLastUpdateTimeKey)) {
            return;
        }
        mRunning = true;
        run();
    }

    final void stop() {
        mRunning = false;
        header.removeCallbacks(this);
    }

    @Override
    public void run() {
        header.tryUpdateLastUpdateTime();
        if (mRunning) {
            header.postDelayed(this, 1000);
        }
    }
}
