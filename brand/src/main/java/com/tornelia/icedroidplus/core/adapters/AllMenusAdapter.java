/*
 * Flattens a list of menus into display rows and lets each row object build its own view. The
 * first menu yields only a grid row, and each later menu yields a header row followed by a grid
 * row. There are two view types, header and everything else, so the list recycles views only
 * between rows of the same kind.
 */
package com.tornelia.icedroidplus.core.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.tornelia.icedroidplus.core.domain.AllMenu;
import com.tornelia.icedroidplus.core.domain.AllMenusGridRow;
import com.tornelia.icedroidplus.core.domain.AllMenusHeaderRow;
import com.tornelia.icedroidplus.core.fragments.BaseIceFragment;
import com.tornelia.icedroidplus.core.global.domain.Row;

import java.util.ArrayList;
import java.util.List;

/**
 * Takes AllMenu objects and generates a set of rows containing all the navigation elements
 * found within them.
 */
public class AllMenusAdapter extends BaseAdapter
{
	private List<AllMenu> menus;
	private List<Row> rows;
	private LayoutInflater inflater;
	private Context context;
	private BaseIceFragment.ChangeFragmentListener changeFragmentListener;
	
	public AllMenusAdapter(Context context, List<AllMenu> menus, BaseIceFragment.ChangeFragmentListener changeFragmentListener)
	{
		this.context = context;
		this.menus = menus;
		rows = new ArrayList<Row>();
		inflater = LayoutInflater.from(context);
		this.changeFragmentListener = changeFragmentListener;
		
		// Example: three menus give five rows: grid, header, grid, header, grid. An empty menu
		// list gives no rows.
		for (int i = 0; i < this.menus.size(); i++)
		{
			if (i == 0)
			{
				rows.add(new AllMenusGridRow(context, inflater, this.menus.get(i), changeFragmentListener));
			}
			else
			{
				rows.add(new AllMenusHeaderRow(context, inflater, this.menus.get(i)));
				rows.add(new AllMenusGridRow(context, inflater, this.menus.get(i), changeFragmentListener));
			}
		}
	}

	@Override
	public int getCount()
	{
		return rows.size();
	}

	@Override
	public Object getItem(int position)
	{
		return rows.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public int getViewTypeCount()
	{
		// This must equal the number of distinct values getItemViewType returns, which are 0 and
		// 1.
		return 2;
	}

	@Override
	public int getItemViewType(int position)
	{
		if (rows.get(position) instanceof AllMenusHeaderRow)
		{
			return 0;
		}
		else
		{
			return 1;
		}
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// convertView is passed through unchanged, so each Row must handle a recycled view of its
		// own type.
		return rows.get(position).getView(position, convertView, parent);
 	}
}
