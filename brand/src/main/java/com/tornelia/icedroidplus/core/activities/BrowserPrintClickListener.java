/*
 * Click handler that opens a print dialog holding a snapshot of the page currently shown in the
 * browser activity's web view.
 */
package com.tornelia.icedroidplus.core.activities;

import android.view.View;

import com.tornelia.icedroidplus.core.fragments.PrintDialogFragment;

class BrowserPrintClickListener implements View.OnClickListener {
    // region fields (1)

    final BrowserIceActivity activity;

    // endregion fields

    // region constructors (1)

    BrowserPrintClickListener(BrowserIceActivity activity) {
        this.activity = activity;
    }

    // endregion constructors

    @Override
    public void onClick(View v) {
        // capturePicture records the page content at click time, so later navigation does not
        // change what the dialog receives.
        PrintDialogFragment dialogFragment = new PrintDialogFragment(this.activity.webView.capturePicture());
        dialogFragment.show(this.activity.getFragmentManager(), "PrintDialogFragment");
    }
}
