package com.tornelia.icedroidplus.core.fragments;

import android.os.Bundle;
import android.view.View;

/**
 * Opens the search dialog with the current origin as its default address. $2$1 fetches the route
 * for what was typed once the dialog closes.
 */
class MapDirectionsFragment$2 implements View.OnClickListener {

    final MapDirectionsFragment fragment;

    @Override
    public void onClick(View view) {
        Bundle args = new Bundle();
        args.putString("defaultAddress", fragment.originAddress);

        MapSearchDialogFragment dialog = new MapSearchDialogFragment();
        dialog.setArguments(args);
        dialog.show(fragment.getFragmentManager(), "MapSearchDialogFragment");
        dialog.setDismissListener(new MapDirectionsFragment$2$1(this, dialog));
    }

    MapDirectionsFragment$2(MapDirectionsFragment mapdirectionsfragment) {
        fragment = mapdirectionsfragment;
    }
}
