/*
 * Shows one page of the menu pager: a grid of the menus passed in the arguments, laid out in the
 * passed number of columns, with cells drawn by MenuAdapter and taps handled by
 * MenuItemClickListener for the given systemFunction.
 */
package com.tornelia.icedroidplus.core.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.tornelia.icedroidplus.core.R;
import com.tornelia.icedroidplus.core.adapters.MenuAdapter;
import com.tornelia.icedroidplus.core.domain.GenericMenu;
import com.tornelia.icedroidplus.core.utility.listeners.MenuItemClickListener;

import java.util.List;

public class MenuPageFragment extends BaseIceFragment {
	private String systemFunction;
	private List<GenericMenu> menus;
	private int columns;
	private GridView gridView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// get parameter
		if (getArguments() != null) {
			this.menus = getArguments().getParcelableArrayList("menus");
			this.systemFunction = getArguments().getString("systemFunction");
			// Bundle.getInt returns 0 when "columns" is missing, so callers must always pass it.
			this.columns = getArguments().getInt("columns");
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.createFragmentView(inflater, container, R.layout.menu_fragment_layout);
		return rootView;
	}

	@Override
	public final void setupViews() {
		gridView = (GridView) rootView.findViewById(R.id.menuGridView);
		gridView.setNumColumns(columns);
		gridView.setAdapter(new MenuAdapter(context, menus));
		gridView.setOnItemClickListener(new MenuItemClickListener(getActivity(), systemFunction, changeFragmentListener));
	}
	
	@Override
	protected final void setLabels() {
		// do nothing
	}
}
