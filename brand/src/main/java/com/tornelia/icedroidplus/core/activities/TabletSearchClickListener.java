/*
 * Tablet search tap on the map screen: it opens the map search dialog with the current directions'
 * address as its default address, and gives the dialog a dismiss listener.
 */
package com.tornelia.icedroidplus.core.activities;

import android.os.Bundle;
import android.view.View;

import com.tornelia.icedroidplus.core.fragments.MapSearchDialogFragment;

class TabletSearchClickListener implements View.OnClickListener {
    final MapIceActivity activity;

    TabletSearchClickListener(MapIceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        // With no directions there is no address to pass, so the tap does nothing.
        if (this.activity.directionInfo == null) {
            return;
        }

        Bundle args = new Bundle();
        args.putString("defaultAddress", this.activity.directionInfo.address);

        // Show Map Search dialog
        final MapSearchDialogFragment dialog = new MapSearchDialogFragment();
        dialog.setArguments(args);
        dialog.show(this.activity.getFragmentManager(),
                "MapSearchDialogFragment");
        dialog.setDismissListener(new TabletSearchDismissListener(this, dialog));
    }
}
