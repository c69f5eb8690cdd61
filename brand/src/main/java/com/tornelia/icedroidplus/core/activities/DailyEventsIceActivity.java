/*
 * Screen that switches between a daily events list and floor plans in a single fragment container.
 * initViews creates both fragments once, shows the events one, and checks its toggle. The toggle
 * listeners set later swap the fragment in the container. Events receive the intent's title and
 * card image as arguments.
 */
package com.tornelia.icedroidplus.core.activities;

import android.app.FragmentTransaction;
import android.os.Bundle;

import butterknife.ButterKnife;

import com.tornelia.android.widget.RadioButtonPlus;
import com.tornelia.icedroidplus.core.R;
import com.tornelia.icedroidplus.core.fragments.DailyEventsFragment;
import com.tornelia.icedroidplus.core.fragments.FloorPlansFragment;
import com.tornelia.icedroidplus.core.utility.IceDescriptions;

public class DailyEventsIceActivity extends BaseIceActivity {

    // region fields (4)

    DailyEventsFragment eventsFragment;
    /**
     * Package-visible and created once, so FloorPlansToggleListener can reuse the same instance on
     * every switch.
     */
    FloorPlansFragment floorPlansFragment;
    private RadioButtonPlus eventsToggle;
    private RadioButtonPlus floorPlansToggle;

    // endregion fields

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initActivity inflates the layout; the overrides below fill in views, strings and
        // listeners.
        super.initActivity(savedInstanceState, R.layout.daily_events_activity_layout);
    }

    @Override
    protected final void initViews() {
        Bundle args = new Bundle();
        // Title and card image are passed through from the launching intent to the events
        // fragment; either may be null if the extra is absent.
        args.putString("title", this.getIntent().getStringExtra("title"));
        args.putString("cardImage", this.getIntent().getStringExtra("cardImage"));
        this.eventsFragment = new DailyEventsFragment();
        this.eventsFragment.setArguments(args);
        this.floorPlansFragment = new FloorPlansFragment();
        FragmentTransaction transaction = this.getFragmentManager().beginTransaction();
        // replace, not add, so only one fragment occupies the container at a time.
        transaction.replace(R.id.dailyeventsactivity_fragment, this.eventsFragment);
        transaction.commit();
        this.eventsToggle = ButterKnife.findById(this, R.id.dailyeventsactivity_eventstoggle);
        this.eventsToggle.setTextColor(this.themeUtils.getOptionTextColor(this.context));
        // Checked before setListeners attaches the toggle listeners, so this initial state does
        // not trigger a fragment swap.
        this.eventsToggle.setChecked(true);
        this.floorPlansToggle = ButterKnife.findById(this, R.id.dailyeventsactivity_floorplanstoggle);
        this.floorPlansToggle.setTextColor(this.themeUtils.getOptionTextColor(this.context));
    }

    @Override
    protected final void applyStrings() {
        this.eventsToggle.setText(IceDescriptions.getDescription("dailyevents", "eventsLabel"));
        this.floorPlansToggle.setText(IceDescriptions.getDescription("dailyevents", "floorPlansLabel"));
    }

    @Override
    protected final void setListeners() {
        // Each listener swaps the container's fragment when its own toggle becomes checked.
        this.eventsToggle.setOnCheckedChangeListener(new EventsToggleListener(this));
        this.floorPlansToggle.setOnCheckedChangeListener(new FloorPlansToggleListener(this));
    }
}
