/*
 * Splits a flat list of menus into pages of `columns` entries each and serves one
 * StoreSubmenuFragment per page to a view pager. getCount works out the page count from the list
 * size. getItem slices the list for a page and packs the slice, the current selection and the
 * column count into the fragment's arguments. Each fragment it creates is kept in `fragments` by
 * page position, so later requests for that page reuse it.
 */
package com.tornelia.icedroidplus.core.adapters;

import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v13.app.FragmentStatePagerAdapter;
import android.widget.AdapterView;

import com.tornelia.icedroidplus.core.domain.GenericMenu;
import com.tornelia.icedroidplus.core.fragments.StoreSubmenuFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StoreSubmenuPagerAdapter extends FragmentStatePagerAdapter {

    public List<GenericMenu> menus;
    public GenericMenu currentSelection;
    public int columns;
    private AdapterView.OnItemClickListener itemClickListener;
    /**
     * Maps page position to fragment. Nothing here removes entries, so a page built once keeps its
     * slice even if `menus` changes.
     */
    public Map<Integer, StoreSubmenuFragment> fragments = new HashMap<Integer, StoreSubmenuFragment>();

    public StoreSubmenuPagerAdapter(FragmentManager fm, final List<GenericMenu> menus, final GenericMenu currentSelection, final int columns,
                               AdapterView.OnItemClickListener itemClickListener) {
        super(fm);

        this.menus = menus;
        this.currentSelection = currentSelection;
        this.columns = columns;
        this.itemClickListener = itemClickListener;
    }

    @Override
    public Fragment getItem(int position) {
        if (fragments.get(position) != null) {
            return fragments.get(position);
        }

        // Page p covers indexes from p*columns up to, but not including, the next page's start,
        // clipped to the list size. With 7 menus and 3 columns, page 2 gets indexes 6 to 7, which
        // is one menu.
        int start = position * columns;
        int end = columns * position + columns;
        end = end >= menus.size() ? menus.size() : end;

        List<GenericMenu> pageMenus = new ArrayList<GenericMenu>();
        pageMenus.addAll(menus.subList(start, end));
        Bundle args = new Bundle();
        args.putParcelableArrayList("menus", (ArrayList<? extends Parcelable>)pageMenus);
        args.putParcelable("currentSelection", currentSelection);
        args.putInt("columns", columns);

        StoreSubmenuFragment storeSubmenuFragment = new StoreSubmenuFragment();
        // The listener is set on a field rather than in the arguments bundle.
        storeSubmenuFragment.itemClickListener = this.itemClickListener;
        storeSubmenuFragment.setArguments(args);

        fragments.put(position, storeSubmenuFragment);
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // Rounds up so a partial last page still counts: 7 menus in 3 columns gives 2 + 1 = 3
        // pages. columns must be above zero, since it is the divisor.
        return menus.size()/columns + (menus.size()%columns > 0 ? 1 : 0);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager treat every page as gone on notifyDataSetChanged and ask
        // getItem again, which then answers from the cache.
        return POSITION_NONE;
    }
}
