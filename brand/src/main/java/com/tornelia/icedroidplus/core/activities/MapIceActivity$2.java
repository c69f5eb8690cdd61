package com.tornelia.icedroidplus.core.activities;

import android.view.View;

/**
 * Tablet directions-header tap reloads direction info and the locations list.
 */
class MapIceActivity$2 implements View.OnClickListener {
    final MapIceActivity activity;

    MapIceActivity$2(MapIceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.loadDirectionInfo();
    }
}
