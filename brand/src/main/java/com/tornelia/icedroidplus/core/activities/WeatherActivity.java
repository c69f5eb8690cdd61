/*
 * Hosts a WeatherFragment on a themed screen with a header bar. onCreate only passes the layout to
 * the base class's initActivity. The three overrides theme the root and header, place the
 * fragment, wire the back button and set the title text.
 */
package com.tornelia.icedroidplus.core.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import com.tornelia.android.widget.TextViewPlus;
import com.tornelia.icedroidplus.core.R;
import com.tornelia.icedroidplus.core.fragments.WeatherFragment;
import com.tornelia.icedroidplus.core.utility.IceThemeUtils;

/**
 * The weather forecast on a screen of its own, under the title passed as "activityTitle". Back
 * returns to the screen that opened it.
 */
public class WeatherActivity extends BaseIceActivity {
	private TextViewPlus titleView;
	private ImageButton backButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.initActivity(savedInstanceState, R.layout.weather_activity_layout);
	}

	@Override
	protected final void initViews() {
		// themeUtils and context are not declared here, so they come from BaseIceActivity, as the
		// root and header drawables do.
		findViewById(R.id.weatheractivity).setBackgroundDrawable(themeUtils.getBackgroundDrawable(context));
		findViewById(R.id.weatheractivity_header).setBackgroundDrawable(themeUtils.getHeaderBackground(context));
		titleView = (TextViewPlus) findViewById(R.id.weatheractivity_title);
		backButton = (ImageButton) findViewById(R.id.weatheractivity_back);
		backButton.setImageDrawable(IceThemeUtils.getBackButtonDrawable(context));

		// replace, not add, so the container holds a single WeatherFragment each time initViews
		// runs. The tag lets the fragment be found by name.
		getFragmentManager().beginTransaction()
				.replace(R.id.weatheractivity_fragment, new WeatherFragment(), "WeatherFragment")
				.commit();
	}

	@Override
	protected final void setListeners() {
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected final void applyStrings() {
		// getStringExtra returns null when the extra is absent, and setText then shows an empty
		// title.
		titleView.setText(getIntent().getStringExtra("activityTitle"));
	}
}
