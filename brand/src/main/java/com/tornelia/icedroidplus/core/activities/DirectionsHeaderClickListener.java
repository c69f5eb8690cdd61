/*
 * Tapping the tablet directions header reloads direction info through loadDirectionInfo, which
 * hides both panels and shows progress until the data arrives.
 */
package com.tornelia.icedroidplus.core.activities;

import android.view.View;

class DirectionsHeaderClickListener implements View.OnClickListener {
    final MapIceActivity activity;

    DirectionsHeaderClickListener(MapIceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.loadDirectionInfo();
    }
}
