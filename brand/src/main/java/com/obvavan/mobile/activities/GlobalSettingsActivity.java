/*
 * Settings screen that shows a pager of settings pages and a label with the app's version. The
 * base activity takes the layout id and view model from this class. loadActivity attaches the
 * pager adapter and builds the version text from string resources. Back navigation returns to
 * LaunchActivity.
 */
package com.obvavan.mobile.activities;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.obvavan.mobile.adapters.GlobalSettingsPagerAdapter;
import com.obvavan.mobile.base.BaseActivity;
import com.obvavan.mobile.viewmodels.GlobalSettingsViewModel;
import com.obvavan.mobileapp.china.R;
import com.tornelia.icedroidplus.core.global.utility.Utility;

public class GlobalSettingsActivity extends BaseActivity<GlobalSettingsViewModel>
{

	public static final String TAG = "GlobalSettingsActivity";
	/**
	 * Package-private so the generated injector can assign these fields; loadActivity uses both,
	 * so injection must happen first.
	 */
	ViewPager mPager;
	TextView mVersion;

	@Override
	protected void notifyRefreshStart()
	{

	}

	@Override
	protected void notifyRefreshEnd()
	{

	}

	@Override
	protected GlobalSettingsViewModel createViewModel()
	{
		return new GlobalSettingsViewModel();
	}

	@Override
	protected int getLayoutId()
	{

		return R.layout.activity_global_settings;
	}

	@Override
	protected void loadActivity()
	{
		GlobalSettingsPagerAdapter adapter = new GlobalSettingsPagerAdapter(getFragmentManager());
		mPager.setAdapter(adapter);

		String version = "";
		version += "version: ";
		version += getString(R.string.version);
		version += "." + getString(R.string.build);
		// The type suffix is added only when non-empty. For example, version "1.2", build "34" and
		// type "beta" give "version: 1.2.34-beta"; an empty type gives "version: 1.2.34".
		version += Utility.isStringNullOrEmpty(getString(R.string.type)) ? "" : "-" + getString(R.string.type);
		mVersion.setText(version);

	}

	@Override
	protected void setIceDescriptions()
	{

	}

	@Override
	protected void handleLanguageChange()
	{

	}

	/**
	 * Returns null for the screen name, data label and data value.
	 */
	@Override
	public String getAnalyticsStateScreenName()
	{
		return null;
	}

	@Override
	public String getAnalyticsStateDataLabel()
	{
		return null;
	}

	@Override
	public String getAnalyticsStateDataValue()
	{
		return null;
	}

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
		// Starts a fresh LaunchActivity after the default back handling, then finishes this
		// screen.
		startActivity(new Intent(this, LaunchActivity.class));
		finish();
	}


}
