/*
 * Click handler that closes the browser by finishing its activity directly, without starting the
 * main activity as the back key path does.
 */
package com.tornelia.icedroidplus.core.activities;

import android.view.View;

class BrowserCloseClickListener implements View.OnClickListener {
    // region fields (1)

    final BrowserIceActivity activity;

    // endregion fields

    // region constructors (1)

    BrowserCloseClickListener(BrowserIceActivity activity) {
        this.activity = activity;
    }

    // endregion constructors

    @Override
    public void onClick(View v) {
        this.activity.finish();
    }
}
