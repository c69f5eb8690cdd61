package com.tornelia.icedroidplus.core.fragments;

import android.os.Bundle;
import android.view.View;

import com.tornelia.icedroidplus.core.global.utility.Utility;

/**
 * Opens the share dialog with the HTML from buildShareContent.
 */
class MapDirectionsFragment$1 implements View.OnClickListener {

    final MapDirectionsFragment fragment;

    @Override
    public void onClick(View view) {
        ShareDialogFragment dialog;
        Bundle args = new Bundle();
        String content = MapDirectionsFragment.buildShareContent(fragment);

        // Empty content means there is no route, so no dialog is shown.
        if (!Utility.isStringNullOrEmpty(content)) {
                args.putString("content", content);

                dialog = new ShareDialogFragment();
                dialog.setArguments(args);
                dialog.show(fragment.getFragmentManager(), "ShareDialogFragment");
            }
    }

    MapDirectionsFragment$1(MapDirectionsFragment mapdirectionsfragment) {
        fragment = mapdirectionsfragment;
    }
}
