package com.tornelia.icedroidplus.core.activities;

import android.app.FragmentTransaction;
import android.widget.CompoundButton;

import com.tornelia.icedroidplus.core.R;

/**
 * Events toggle of DailyEventsIceActivity: puts the daily events list back in the container when
 * checked.
 */
class EventsToggleListener implements CompoundButton.OnCheckedChangeListener {
    // region fields (1)

    final DailyEventsIceActivity activity;

    // endregion fields

    // region constructors (1)

    EventsToggleListener(DailyEventsIceActivity activity) {
        this.activity = activity;
    }

    // endregion constructors

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only the newly checked toggle acts; the callback from the other toggle being unchecked
        // is ignored.
        if (isChecked) {
            FragmentTransaction transaction = this.activity.getFragmentManager().beginTransaction();
            transaction.replace(R.id.dailyeventsactivity_fragment, this.activity.eventsFragment);
            transaction.commit();
        }
    }
}
