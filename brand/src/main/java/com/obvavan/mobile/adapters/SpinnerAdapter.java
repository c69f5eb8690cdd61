/*
 * Adapts a list of strings for a spinner whose closed state can show a hint instead of a
 * selection. A blank sentinel item is appended after the real items and hidden from the count. The
 * dropdown therefore lists only real items, while getView at that last position shows the hint.
 */
package com.obvavan.mobile.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obvavan.mobile.base.BaseAdapter;
import com.obvavan.mobile.enums.CountryCodeType;
import com.obvavan.mobileapp.china.R;
import com.tornelia.icedroidplus.core.global.utility.Utility;

import java.util.List;

import butterknife.ButterKnife;

public class SpinnerAdapter extends BaseAdapter<String> {
    public SpinnerAdapter(Context context, List<String> items, String hint) {
        super(context, items);
        // Extra trailing item, hidden from the count, that shows the hint
        mItems.add("");
        mHint = hint;
    }

    private String mHint;
    public TextView mDisplayedItem;

    @Override
    public int getCount() {
        // Excludes the sentinel: with three names, mItems holds four entries, getCount returns 3,
        // and position 3 is the hint slot.
        return mItems.size() - 1;
    }

    /**
     * Maps a country code to its position by converting it to the country name and searching the
     * items. A null or empty code returns the hint slot, and a name not in the list gives -1.
     */
    public int getPosition(String item) {
        int index;
        if (!Utility.isStringNullOrEmpty(item)) {
            String name = CountryCodeType.fromCode(item).getName();
            index = mItems.indexOf(name);
        } else {
            index = getCount();
        }
        return index;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        DropDownHolder holder;
        if (null == convertView) {
            convertView = mInflater.inflate(R.layout.item_dropdown, null);
            holder = new DropDownHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (DropDownHolder)convertView.getTag();
        }

        holder.mName.setText(get(position));

        return convertView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (null == convertView) {
            convertView = mInflater.inflate(R.layout.item_spinner, null);
            holder = new Holder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (Holder)convertView.getTag();
        }

        if (position == getCount()) {
            holder.mName.setText("");
            holder.mName.setHint(mHint);
        } else {
            holder.mName.setText(get(position));
        }

        // Keeps the TextView from the most recent getView call, which may belong to a row other
        // than the selected one.
        mDisplayedItem = holder.mName;
        return convertView;
    }

    static class Holder {
        TextView mName;

        public Holder(View view) {
            ButterKnife.inject(this, view);
        }
    }

    static class DropDownHolder {
        TextView mName;

        public DropDownHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }
}
