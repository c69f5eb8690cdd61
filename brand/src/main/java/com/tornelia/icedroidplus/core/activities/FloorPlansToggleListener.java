/*
 * Shows floor plans in the daily events screen when its toggle becomes checked, first dropping any
 * filter fragment pushed onto the back stack. It reuses the fragment instance the activity created
 * in initViews.
 */
package com.tornelia.icedroidplus.core.activities;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.widget.CompoundButton;

import com.tornelia.icedroidplus.core.R;

class FloorPlansToggleListener implements CompoundButton.OnCheckedChangeListener {
    // region fields (1)

    final DailyEventsIceActivity activity;

    // endregion fields

    // region constructors (1)

    FloorPlansToggleListener(DailyEventsIceActivity activity) {
        this.activity = activity;
    }

    // endregion constructors

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only the change to checked acts; the matching uncheck of the other toggle is handled by
        // its own listener.
        if (isChecked) {
            // Pops the "DailyEventsFilterFragment" entry and everything above it at once, so the
            // replace below starts from a clean stack; without such an entry nothing is popped.
            this.activity.getFragmentManager().popBackStackImmediate("DailyEventsFilterFragment", FragmentManager.POP_BACK_STACK_INCLUSIVE);
            FragmentTransaction transaction = this.activity.getFragmentManager().beginTransaction();
            transaction.replace(R.id.dailyeventsactivity_fragment, this.activity.floorPlansFragment);
            transaction.commit();
        }
    }
}
