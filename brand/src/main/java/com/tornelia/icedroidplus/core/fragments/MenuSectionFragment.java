/*
 * Shows one section of a store grid: a header, an optional time range, and a grid whose adapter
 * and click listener are set from outside the class and read in setupViews. A disabled section
 * shows its grid at half opacity. While its view exists it listens to the shared cart manager, and
 * when the cart becomes empty a disabled section switches itself back to enabled. The column count
 * is 2 on phones in portrait, 3 on tablets in portrait and 4 in landscape, and it is recomputed on
 * configuration changes.
 */
package com.tornelia.icedroidplus.core.fragments;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.tornelia.android.widget.TextViewPlus;
import com.tornelia.icedroidplus.core.R;
import com.tornelia.icedroidplus.core.activities.StoreIceActivity;
import com.tornelia.icedroidplus.core.domain.StoreItem;
import com.tornelia.icedroidplus.core.global.utility.Utility;
import com.tornelia.icedroidplus.core.utility.IceStoreCartManager;
import com.tornelia.icedroidplus.core.utility.IceThemeUtils;

public class MenuSectionFragment extends BaseIceFragment {
	private String header;
	private String timeRange;
	/**
	 * Starts as true, but Bundle.getBoolean gives false when arguments exist without an "enabled"
	 * entry, so such a section starts disabled.
	 */
	boolean enabled = true;
	private TextViewPlus headerView;
	LinearLayout headerContainer;
	TextViewPlus timeRangeView;
	GridView gridView;
	BaseAdapter adapter;
	AdapterView.OnItemClickListener itemClickListener;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// get parameter
		if (getArguments() != null) {
			this.header = getArguments().getString("header");
			this.timeRange = getArguments().getString("timeRange");
			this.enabled = getArguments().getBoolean("enabled");
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.createFragmentView(inflater, container, R.layout.menu_section_fragment_layout);
		return rootView;
	}
	
	@Override
	protected final void setupViews() {
		headerContainer = (LinearLayout) rootView.findViewById(R.id.menusection_headercontainer);
		// A null or empty header hides the whole header container, but the text is still set
		// below.
		if(header == null || header.isEmpty()) {
			headerContainer.setVisibility(View.GONE);
		}
		headerView = (TextViewPlus) rootView.findViewById(R.id.menusection_header);
		headerView.setText(header);
		timeRangeView = (TextViewPlus) rootView.findViewById(R.id.menusection_timerange);
		// The time range row shows only when a value was passed; an empty string still shows it.
		timeRangeView.setVisibility((timeRange != null) ? View.VISIBLE : View.GONE);
		timeRangeView.setText(timeRange);
		gridView = (GridView) rootView.findViewById(R.id.menusection_menus);
		
		int columns;
		if(getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
			columns = (Utility.isTabletDevice(context)) ? 3 : 2;
		else
			columns = 4;
		gridView.setNumColumns(columns);
		
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(itemClickListener);
		
		// A disabled section is dimmed and its time range gets the base background colour. An
		// enabled section gets the sub-header drawable instead, further down.
		if(!enabled) {
			gridView.setAlpha(0.5F);
			timeRangeView.setBackgroundColor(IceThemeUtils.getAttributeColor(context, R.attr.base_bg));
		}
		
		// The cart manager is static and shared, so the listener is registered only when it
		// exists. onDestroyView removes it again.
		if(StoreIceActivity.cartManager != null) {
			StoreIceActivity.cartManager.addOnItemsChangedListener(itemsChangedListener);
		}
		if(enabled)
			timeRangeView.setBackgroundDrawable(themeUtils.getSubHeaderBackground(context));
	}
	
	@Override
	protected final void setLabels() {
		// do nothing
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// setupViews registers the listener again for the next view.
		if(StoreIceActivity.cartManager != null) {
			StoreIceActivity.cartManager.removeOnItemsChangedListener(itemsChangedListener);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		
		// Does nothing before setupViews has run. Setting the same adapter again makes the grid
		// lay out its cells for the new column count.
		if(gridView != null && adapter != null) {
			int columns = 0;
			if(getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
				columns = (Utility.isTabletDevice(context)) ? 3 : 2;
			else
				columns = 4;
			gridView.setNumColumns(columns);
			gridView.setAdapter(adapter);
		}
	}
	
	private IceStoreCartManager.OnItemsChangedListener itemsChangedListener = new IceStoreCartManager.OnItemsChangedListener() {
		@Override
		public final void onItemsChanged(StoreItem storeItem, boolean byUpdate, boolean byAdd) {
			// Acts only when this section is disabled and the cart total is 0. Setting enabled to
			// true makes it run just once; tablets restyle the time range and phones restyle the
			// header container.
			if(StoreIceActivity.cartManager.getTotalQuantity() == 0 && !enabled) {
				gridView.setAlpha(1F);
				enabled = true;
				
				if(Utility.isTabletDevice(getActivity()))
					timeRangeView.setBackgroundDrawable(themeUtils.getSubHeaderBackground(context));
				else
					headerContainer.setBackgroundDrawable(themeUtils.getSubHeaderBackground(context));
			}
		}
	};
}
