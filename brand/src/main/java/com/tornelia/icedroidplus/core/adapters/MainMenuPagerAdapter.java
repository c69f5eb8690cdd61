package com.tornelia.icedroidplus.core.adapters;

import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v13.app.FragmentStatePagerAdapter;

import com.tornelia.icedroidplus.core.domain.GenericMenu;
import com.tornelia.icedroidplus.core.fragments.BaseIceFragment;
import com.tornelia.icedroidplus.core.fragments.MainMenuPageFragment;

import java.util.ArrayList;
import java.util.List;

public class MainMenuPagerAdapter extends FragmentStatePagerAdapter {

	private List<GenericMenu> menus = new ArrayList<GenericMenu>();
	public int columns;

	BaseIceFragment.ChangeFragmentListener listener;

	public MainMenuPagerAdapter(FragmentManager fm, List<GenericMenu> menus, int columns, BaseIceFragment.ChangeFragmentListener listener) {
		super(fm);
		this.menus = menus;
		this.columns = columns;
		this.listener = listener;
	}

	@Override
	public Fragment getItem(int position) {
		int start = position * this.columns;
		// With 7 menus and 3 columns, page 2 starts at index 6, and its end of 9 is clamped to 7,
		// so the page holds one menu.
		int endIncrement = (position * this.columns) + this.columns;
		int end = endIncrement >= menus.size() ? menus.size() : endIncrement;
		List<GenericMenu> partition = new ArrayList<GenericMenu>();
		partition.addAll(menus.subList(start, end));
		Bundle bundle = new Bundle();
		// The cast works because the partition was built as an ArrayList, and it copies the
		// sublist so the bundle does not hold a view into `menus`.
		bundle.putParcelableArrayList("menus", (ArrayList<GenericMenu>) partition);
		bundle.putInt("columns", this.columns);
		MainMenuPageFragment fragment = new MainMenuPageFragment();
		fragment.setArguments(bundle);
		fragment.setChangeFragmentListener(new BaseIceFragment.ChangeFragmentListener() {

			@Override
			public void changeFragment(BaseIceFragment newFragment, String title, String cardImage, float offset) {
				listener.changeFragment(newFragment, title, cardImage, offset);
			}
		});
		return fragment;
	}

	@Override
	public int getCount() {
		int count = menus.size() / this.columns;
		// This is ceiling division: 7 menus in 3 columns gives 2 full pages plus 1 partial page,
		// so 3 pages.
		count += menus.size() % this.columns > 0 ? 1 : 0;
		return count;
	}

	@Override
	public Parcelable saveState() {

		// Returning null means no fragment state is saved for the pager to restore.
		return null;
	}

	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes the ViewPager recreate every page after notifyDataSetChanged,
		// instead of keeping the existing fragments.
		return POSITION_NONE;
	}

}
