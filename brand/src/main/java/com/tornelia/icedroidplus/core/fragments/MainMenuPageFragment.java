package com.tornelia.icedroidplus.core.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.tornelia.icedroidplus.core.R;
import com.tornelia.icedroidplus.core.adapters.MainMenuAdapter;
import com.tornelia.icedroidplus.core.domain.GenericMenu;
import com.tornelia.icedroidplus.core.utility.listeners.MainMenuItemClickListener;

import java.util.List;

/**
 * One pager page: a grid of the menus passed in the "menus" argument, laid out in the "columns"
 * argument's count of columns.
 */
public class MainMenuPageFragment extends BaseIceFragment {

	/*
	 * Local Data
	 */
	private int								columns;
	private List< GenericMenu >				menus;
	private GridView						gridView;

	@Override
	public void onCreate( final Bundle savedInstanceState ) {

		// Without arguments, menus stays null and columns stays 0, and setupViews passes both on
		// unchanged.
		super.onCreate( savedInstanceState );

		// If there's a bundle with parameters...
		if( getArguments() != null ) {

			/*
			 * Save the menus and the number of columns
			 */
			// Save the menus
			menus = getArguments().getParcelableArrayList( "menus" );

			// Save the number of columns
			columns = getArguments().getInt( "columns" );
		}
	}

	/*
	 * Instantiation Methods
	 */
	@Override
	public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {

		super.createFragmentView( inflater, container, R.layout.menu_fragment_layout );
		return rootView;
	}

	/*
	 * Special purpose methods
	 */
	@Override
	public final void setupViews() {

		// Find the grid view
		gridView = (GridView) rootView.findViewById( R.id.menuGridView );

		// Set the number of columns
		gridView.setNumColumns( columns );

		// Set up the adapter for the current page
		gridView.setAdapter( new MainMenuAdapter( context, menus ) );

		// When the user clicks on an item, pass it down to the event handler
		gridView.setOnItemClickListener( new MainMenuItemClickListener( getActivity(),
				changeFragmentListener ) );
	}

	/**
	 * This page shows only menu tiles, so there is no text to translate.
	 */
	@Override
	protected final void setLabels() {

		// No labels to be set
	}
}
