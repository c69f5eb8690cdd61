/*
 * Requests tablet directions between the two addresses typed into the search dialog, once it
 * closes without being cancelled. The typed origin serves as both the origin name and its address.
 */
package com.tornelia.icedroidplus.core.activities;

import com.tornelia.icedroidplus.core.fragments.BaseIceDialogFragment.OnIceDialogDismissListener;
import com.tornelia.icedroidplus.core.fragments.MapSearchDialogFragment;

class TabletSearchDismissListener implements OnIceDialogDismissListener {
    final TabletSearchClickListener clickListener;
    final MapSearchDialogFragment fragment;

    TabletSearchDismissListener(TabletSearchClickListener clickListener, MapSearchDialogFragment fragment) {
        this.clickListener = clickListener;
        this.fragment = fragment;
    }

    @Override
    public final void onDismiss() {
        String originAddress = this.fragment.originInput.getText().toString();
        // Only spaces become '+' and commas are dropped, unlike encodeQuery. For example, "1 Elm
        // St, Apt 2" gives "1+Elm+St+Apt+2", and any other characters go into the URL as typed.
        String originQuery = originAddress.replace(" ", "+").replace(",", "");
        String destinationAddress = this.fragment.destinationInput.getText().toString();
        String destinationQuery = destinationAddress.replace(" ", "+").replace(",", "");

        if (!this.fragment.cancelled) {
            this.clickListener.activity.requestDirections(
                    originAddress,
                    originAddress,
                    originQuery,
                    destinationAddress,
                    destinationQuery);
        }
    }
}
