package com.tornelia.icedroidplus.core.fragments;

import android.view.View;

import com.tornelia.icedroidplus.core.utility.IceDescriptions;

/**
 * The main menu's "View all" button (tablets): opens every menu with its sub-menus in one list,
 * through the main menu's change-fragment listener.
 */
class ViewAllButtonClickListener implements View.OnClickListener {
	private final MainMenuFragment fragment;

	ViewAllButtonClickListener(MainMenuFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		// Without a host listener nothing can be shown.
		if (fragment.changeFragmentListener == null) {
			return;
		}
		AllMenusFragment allMenusFragment = new AllMenusFragment();
		allMenusFragment.setChangeFragmentListener(fragment.changeFragmentListener);
		fragment.changeFragmentListener.changeFragment(allMenusFragment,
				IceDescriptions.getDescription("home", "viewAllLabel"), null, 3.0F);
	}
}
