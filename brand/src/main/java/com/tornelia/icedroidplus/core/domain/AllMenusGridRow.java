/*
 * Renders one AllMenu as a row holding a grid of its child menus, with 3 columns in portrait and 4
 * otherwise. The row at position 0 is wired with the main-menu adapter and click listener. Every
 * other position uses the general menu adapter and a click listener that also receives the menu's
 * systemFunction. Both click listeners receive the ChangeFragmentListener given at construction.
 */
package com.tornelia.icedroidplus.core.domain;

import android.content.Context;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.tornelia.icedroidplus.core.R;
import com.tornelia.icedroidplus.core.adapters.MainMenuAdapter;
import com.tornelia.icedroidplus.core.adapters.MenuAdapter;
import com.tornelia.icedroidplus.core.fragments.BaseIceFragment;
import com.tornelia.icedroidplus.core.global.domain.Row;
import com.tornelia.icedroidplus.core.utility.listeners.MainMenuItemClickListener;
import com.tornelia.icedroidplus.core.utility.listeners.MenuItemClickListener;

public class AllMenusGridRow extends Row<AllMenu> {

    private BaseIceFragment.ChangeFragmentListener listener;

    public AllMenusGridRow(Context c, LayoutInflater i, AllMenu m, BaseIceFragment.ChangeFragmentListener listener) {
        super(c,i,m);
        this.listener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        Holder holder =null;
        if(row == null)
        {
            holder = new Holder();

            row = mInflater.inflate(R.layout.all_menus_grid_layout, null);
            holder.grid = (GridView) row.findViewById(R.id.allmenus_grid);
            row.setTag(holder);
        }
        else
        {
            holder = (Holder)row.getTag();
        }

        // Orientation is read on every bind, so a recycled row picks up the column count for the
        // current configuration.
        int columns = mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ? 3 : 4;
        holder.grid.setNumColumns(columns);

        // The choice depends on the row's position, not on the menu's content, so whichever menu
        // is bound at position 0 gets the main-menu wiring.
        if (position == 0) {
            // A new adapter and listener are set on every bind, because a recycled row may have
            // shown another menu.
            holder.grid.setAdapter(new MainMenuAdapter(this.mContext, this.mItem.childMenus));
            holder.grid.setOnItemClickListener(new MainMenuItemClickListener(this.mContext, listener));
        }
        else {
            holder.grid.setAdapter(new MenuAdapter(this.mContext, this.mItem.childMenus));
            holder.grid.setOnItemClickListener(new MenuItemClickListener(this.mContext, this.mItem.systemFunction, listener));
        }

        return row;
    }

    private class Holder
    {
        private GridView grid;
    }

}
