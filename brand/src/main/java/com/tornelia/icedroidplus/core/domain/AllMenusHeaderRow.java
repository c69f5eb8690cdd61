/*
 * Renders an AllMenu's title as a header row. It inflates the layout only when no recycled view is
 * given, and otherwise reuses the text view kept in the view's tag.
 */
package com.tornelia.icedroidplus.core.domain;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tornelia.android.widget.TextViewPlus;
import com.tornelia.icedroidplus.core.R;
import com.tornelia.icedroidplus.core.global.domain.Row;

public class AllMenusHeaderRow extends Row<AllMenu> {

    public AllMenusHeaderRow(Context c, LayoutInflater i, AllMenu m) {
        super(c,i,m);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        Holder holder =null;
        if(row == null)
        {
            holder = new Holder();

            row = mInflater.inflate(R.layout.all_menus_header_layout, null);
            holder.header = (TextViewPlus) row.findViewById(R.id.allmenus_header);
            row.setTag(holder);
        }
        else
        {
            holder = (Holder)row.getTag();
        }

        // The top menu built by AllMenu.parseAll has an empty title, so its header shows no text.
        holder.header.setText(mItem.title);

        return row;
    }

    private class Holder
    {
        private TextViewPlus header;
    }

}
