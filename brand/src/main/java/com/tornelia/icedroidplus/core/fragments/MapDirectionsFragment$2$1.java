package com.tornelia.icedroidplus.core.fragments;

import android.net.Uri;

class MapDirectionsFragment$2$1 implements BaseIceDialogFragment.OnIceDialogDismissListener {

    final MapDirectionsFragment$2 searchClickListener;
    final MapSearchDialogFragment dialog;

    MapDirectionsFragment$2$1(MapDirectionsFragment$2 searchClickListener, MapSearchDialogFragment dialog) {
        this.searchClickListener = searchClickListener;
        this.dialog = dialog;
    }

    @Override
    public final void onDismiss() {
        // Typed input has no separate place name, so each name is set to its address. The current
        // travelMode is kept.
        if (!dialog.cancelled) {
            searchClickListener.fragment.originName = searchClickListener.fragment.originAddress = dialog.originInput.getText().toString();
            searchClickListener.fragment.destinationName = searchClickListener.fragment.destinationAddress = dialog.destinationInput.getText().toString();

            // Same encoding as requestDirections: commas are removed and the rest is percent-encoded.
            String origin = Uri.encode(searchClickListener.fragment.originAddress.replace(",", ""));
            String destination = Uri.encode(searchClickListener.fragment.destinationAddress.replace(",", ""));

            searchClickListener.fragment.fetchDirections(origin, destination);
        }
    }
}
