/*
 * Click handler that opens a share dialog for the browser's current address, passing it as the
 * "content" argument.
 */
package com.tornelia.icedroidplus.core.activities;

import android.os.Bundle;
import android.view.View;

import com.tornelia.icedroidplus.core.fragments.ShareDialogFragment;

class BrowserShareClickListener implements View.OnClickListener {
    // region fields (1)

    final BrowserIceActivity activity;

    // endregion fields

    // region constructors (1)

    BrowserShareClickListener(BrowserIceActivity activity) {
        this.activity = activity;
    }

    // endregion constructors

    @Override
    public void onClick(View v) {
        Bundle shareBundle = new Bundle();
        // The address field's text is shared, so text the user typed but did not submit is shared
        // instead of the loaded page's URL.
        shareBundle.putString("content", this.activity.addressField.getText().toString());
        ShareDialogFragment share = new ShareDialogFragment();
        share.setArguments(shareBundle);
        share.show(this.activity.getFragmentManager(), "ShareDialogFragment");
    }
}
