/*
 * Splits a list of GenericMenu entries into pages of columns entries each, and serves each page to
 * a pager as a MenuPageFragment. getItem slices out the page's entries and passes them, with
 * systemFunction and columns, in the fragment's arguments. It also forwards the fragment's change
 * requests to the listener given at construction. Returning POSITION_NONE makes every page be
 * rebuilt when the data set changes.
 */
package com.tornelia.icedroidplus.core.adapters;

import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.support.v13.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.tornelia.icedroidplus.core.domain.GenericMenu;
import com.tornelia.icedroidplus.core.fragments.BaseIceFragment;
import com.tornelia.icedroidplus.core.fragments.BaseIceFragment.ChangeFragmentListener;
import com.tornelia.icedroidplus.core.fragments.MenuPageFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MenuPagerAdapter extends FragmentStatePagerAdapter{
	
	/**
	 * Fragments created by getItem, keyed by page position; destroyItem removes each entry when
	 * its page goes away.
	 */
	private Map<Integer, Fragment> fragments = new HashMap<Integer, Fragment>();
	private ChangeFragmentListener changeListener;
	private List<GenericMenu> menus;
	public int columns;
	private String systemFunction;
	
	public MenuPagerAdapter(FragmentManager fm, String systemFunction, List<GenericMenu> menus, int columns, ChangeFragmentListener changeListener) {
		super(fm);
		this.systemFunction = systemFunction;
		this.menus = menus;
		this.columns = columns;
		this.changeListener = changeListener;
	}	

	@Override
	public Fragment getItem(int position) {
		// Page bounds, for example with 7 menus and 3 columns: page 2 gives from 6 and to 9, which
		// is clamped to 7, so the page holds one entry.
		int from = position * columns,
			to = from + columns;
		if(to >= menus.size())
			to = menus.size();
		
		ArrayList<GenericMenu> pageMenus = new ArrayList<GenericMenu>();
		// subList is only a view of the backing list, and the Bundle needs an ArrayList, so the
		// slice is copied.
		pageMenus.addAll(menus.subList(from, to));
		
		Bundle values = new Bundle();
		values.putString("systemFunction", systemFunction);
		values.putParcelableArrayList("menus", pageMenus);
		values.putInt("columns", columns);
		
		MenuPageFragment menuPageFragment = new MenuPageFragment();
		menuPageFragment.setArguments(values);
		
		menuPageFragment.setChangeFragmentListener(new ChangeFragmentListener() {
			
			@Override
			public void changeFragment(BaseIceFragment fragment, String title, String cardImage, float offset) {
				changeListener.changeFragment(fragment, title, cardImage, offset);
			}
		});
		
		fragments.put(position, menuPageFragment);
		
		return menuPageFragment;
	}

	@Override
	public int getCount() {
		// Rounds up: 7 menus over 3 columns gives 2 full pages plus 1 for the remainder, 3 in all.
		// columns must be above zero, or this division fails.
		int count = menus.size() / columns;
		if((menus.size() % columns) > 0)
			count += 1;
		return count;
	}
	
	@Override
	public int getItemPosition(Object object) {
	     return POSITION_NONE;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		fragments.remove(position);
		super.destroyItem(container, position, object);
	}

}
