package com.tornelia.icedroidplus.core.activities;

import android.view.View;

/**
 * Close button of FloorPlansIceActivity: leaves the screen.
 */
class FloorPlansCloseClickListener implements View.OnClickListener {
    // region fields (1)

    final FloorPlansIceActivity activity;

    // endregion fields

    // region constructors (1)

    FloorPlansCloseClickListener(FloorPlansIceActivity activity) {
        this.activity = activity;
    }

    // endregion constructors

    @Override
    public void onClick(View v) {
        this.activity.finish();
    }
}
