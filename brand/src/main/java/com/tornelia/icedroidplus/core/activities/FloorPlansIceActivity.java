/*
 * Screen showing only the floor plans fragment under a themed header with a close button. The
 * title text comes from the daily events descriptions. The close handler is attached in initViews,
 * so setListeners has nothing left to do.
 */
package com.tornelia.icedroidplus.core.activities;

import android.app.FragmentTransaction;
import android.os.Bundle;
import android.widget.ImageButton;

import com.tornelia.android.widget.TextViewPlus;
import com.tornelia.icedroidplus.core.R;
import com.tornelia.icedroidplus.core.fragments.FloorPlansFragment;
import com.tornelia.icedroidplus.core.utility.IceDescriptions;

public class FloorPlansIceActivity extends BaseIceActivity {

    // region fields (2)

    private ImageButton closeButton;
    private TextViewPlus titleView;

    // endregion fields

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.initActivity(savedInstanceState, R.layout.floor_plans_activity_layout);
    }

    @Override
    protected final void initViews() {
        // findViewById with casts here, where the other activities use ButterKnife.findById.
        findViewById(R.id.floorplansactivity_header).setBackgroundDrawable(this.themeUtils.getHeaderBackground(this.context));
        this.closeButton = (ImageButton)findViewById(R.id.floorplansactivity_close);
        this.closeButton.setImageDrawable(this.themeUtils.getCloseButtonDrawable(this.context));
        // Attached here while the button reference is at hand, instead of in setListeners.
        this.closeButton.setOnClickListener(new FloorPlansCloseClickListener(this));
        this.titleView = (TextViewPlus)findViewById(R.id.floorplansactivity_title);
        // A new fragment is created for each initViews call, and replace puts it into the
        // container.
        FloorPlansFragment floorPlansFragment = new FloorPlansFragment();
        FragmentTransaction transaction = this.getFragmentManager().beginTransaction();
        transaction.replace(R.id.floorplansactivity_fragment, floorPlansFragment);
        transaction.commit();
    }

    @Override
    protected final void applyStrings() {
        // Shares the "floorPlansLabel" description with the toggle in DailyEventsIceActivity.
        this.titleView.setText(IceDescriptions.getDescription("dailyevents", "floorPlansLabel"));
    }

    @Override
    protected final void setListeners() {
    }
}
