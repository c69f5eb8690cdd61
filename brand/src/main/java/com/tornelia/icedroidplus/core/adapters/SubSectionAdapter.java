/*
 * Binds a list of SectionItemDetail entries to themed list rows that show each entry's itemName.
 * getView inflates a row only when no recycled view is passed in. It styles a new row once with
 * themeUtils colors and background, and keeps its text view in a holder tag so recycled rows skip
 * the lookup.
 */
package com.tornelia.icedroidplus.core.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tornelia.android.widget.TextViewPlus;
import com.tornelia.icedroidplus.core.R;
import com.tornelia.icedroidplus.core.domain.SectionItemDetail;

import java.util.ArrayList;

public class SubSectionAdapter extends BaseIceAdapter {

    ArrayList<SectionItemDetail> items;
    private Context context;
    private LayoutInflater inflater;

    public SubSectionAdapter(Context context, ArrayList<SectionItemDetail> items) {
        this.context = context;
        this.items = items;
        this.inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        InfoItemHolder holder;
        if(view == null)
        {
            holder = new InfoItemHolder();

            // Inflating with a null parent means the layout root's own layout params are not
            // applied.
            view = this.inflater.inflate(R.layout.section_list_item, null);

            holder.itemText = (TextViewPlus) view.findViewById(R.id.sectionlistitem_item);
            // Text color and background are set only at inflation. Recycled rows keep them, so
            // only the text changes per position.
            holder.itemText.setTextColor(themeUtils.getPrimaryTextColor(this.context));

            view.setBackgroundDrawable(themeUtils.getBackgroundDrawable(context));

            view.setTag(holder);

        } else
            holder = (InfoItemHolder) view.getTag();

        holder.itemText.setText(items.get(i).itemName);
        return view;
    }

    private class InfoItemHolder {
        private TextViewPlus itemText;

    }
}
