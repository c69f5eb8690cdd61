/*
 * Fetches the guest's main menus on a background thread by posting the guest id, language id and
 * device name to WSSystemFunction.asmx/getUserMainMenus. A successful body is parsed with
 * AllMenu.parseAll. The result then goes back to the UI thread, which hides the progress bar and
 * shows either the list or the no-data text. The list adapter receives changeFragmentListener, so
 * menu clicks are handled there.
 */
package com.tornelia.icedroidplus.core.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.tornelia.android.widget.TextViewPlus;
import com.tornelia.icedroidplus.core.R;
import com.tornelia.icedroidplus.core.adapters.AllMenusAdapter;
import com.tornelia.icedroidplus.core.domain.AllMenu;
import com.tornelia.icedroidplus.core.global.domain.PropertyLanguage;
import com.tornelia.icedroidplus.core.global.domain.ServiceResponse;
import com.tornelia.icedroidplus.core.global.utility.GlobalSettings;
import com.tornelia.icedroidplus.core.global.utility.JSONBuilder;
import com.tornelia.icedroidplus.core.global.utility.Utility;
import com.tornelia.icedroidplus.core.utility.IceDescriptions;

import java.util.List;

/**
 * Every main menu with its sub-menus (tablets, "View all"): the ungrouped menus first, then one
 * titled grid per menu group. Clicks go through the change-fragment listener set on this fragment.
 */
public class AllMenusFragment extends BaseIceFragment {
	private ListView menusList;
	private ProgressBar progressIndicator;
	private TextViewPlus noDataView;

	@Override
	public final String getFragmentName() {
		return "AllMenusFragment";
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.createFragmentView(inflater, container, R.layout.all_menus_fragment_layout);
		return rootView;
	}

	@Override
	protected final void setupViews() {
		menusList = (ListView) rootView.findViewById(R.id.allmenus_list);
		progressIndicator = (ProgressBar) rootView.findViewById(R.id.allmenus_progress);
		noDataView = (TextViewPlus) rootView.findViewById(R.id.allmenus_nodata);

		// The main menus with their children, as the session loads them
		new Thread(new Runnable() {
			@Override
			public void run() {
				JSONBuilder builder = new JSONBuilder();
				builder.put("guestId", guestUserInfo.guestUserId);
				builder.put("languageId", PropertyLanguage.getInstance().getLanguageId(context));
				builder.put("device", GlobalSettings.getInstance().deviceName);
				// Utility.post returns only once the response is in, so it must stay off the main
				// thread.
				ServiceResponse response = Utility.post(GlobalSettings.getInstance().staffIcsUrl
						+ "WSSystemFunction.asmx/getUserMainMenus", builder.toString());
				// A failed response gives null, which ends up the same as an empty list.
				final List<AllMenu> menus = response.isSuccess() ? AllMenu.parseAll(response.body) : null;

				// The views may only be touched on the UI thread.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						progressIndicator.setVisibility(View.GONE);
						// Both null and empty lead to the no-data text, and the progress bar is
						// hidden in either case.
						if (menus != null && menus.size() > 0) {
							menusList.setAdapter(new AllMenusAdapter(context, menus, changeFragmentListener));
							menusList.setVisibility(View.VISIBLE);
						} else {
							noDataView.setVisibility(View.VISIBLE);
						}
					}
				});
			}
		}).start();
	}

	@Override
	protected final void setLabels() {
		// The text is set here, while it is only shown once the load finds no menus.
		noDataView.setText(IceDescriptions.getDescription("home", "noDataText"));
	}
}
