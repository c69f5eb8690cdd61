/*
 * Shows a grid of submenus with single-choice selection, built from a menu list, a current
 * selection and a column count passed as arguments. The click listener comes from the public
 * itemClickListener field, which must be set before setupViews runs. setupViews then reselects the
 * current menu by simulating a click on it.
 */
package com.tornelia.icedroidplus.core.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.tornelia.icedroidplus.core.R;
import com.tornelia.icedroidplus.core.adapters.MenuAdapter;
import com.tornelia.icedroidplus.core.domain.GenericMenu;

import java.util.List;

public class StoreSubmenuFragment extends BaseIceFragment {

	public List<GenericMenu> menus;
	public GridView gridView;
    public AdapterView.OnItemClickListener itemClickListener;

	private GenericMenu currentSelection;
	private int columns;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		if (this.getArguments() != null){
			this.menus = this.getArguments().getParcelableArrayList("menus");
			this.currentSelection = this.getArguments().getParcelable("currentSelection");
			// getInt returns 0 when columns is missing from the arguments.
			this.columns = this.getArguments().getInt("columns");
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.createFragmentView(inflater, container, R.layout.menu_fragment_layout);

		return rootView;
	}
	
	@Override
	public final void setLabels() {
		
	}
	
	@Override
	public final void setupViews(){
		this.gridView = (GridView)this.rootView.findViewById(R.id.menuGridView);
		this.gridView.setChoiceMode(GridView.CHOICE_MODE_SINGLE);
		this.gridView.setNumColumns(this.columns);
		this.gridView.setAdapter(new MenuAdapter(this.context, this.menus));
		this.gridView.setOnItemClickListener(itemClickListener);
		// contains and indexOf rely on GenericMenu equality. The simulated click passes a null
		// view and an id of 0, so the listener must not depend on either.
		if (this.menus.contains(this.currentSelection) == true){
			this.gridView.performItemClick(null, this.menus.indexOf(this.currentSelection), 0);
		}
	}
}
