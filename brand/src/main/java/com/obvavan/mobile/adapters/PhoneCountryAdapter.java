/*
 * Supplies country phone prefixes to a selector, showing only the prefix in the closed view and
 * both prefix and country name in each drop-down row. The closed view looks up its TextView on
 * every bind, while drop-down rows cache theirs in a DropDownHolder stored as the tag.
 */
package com.obvavan.mobile.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obvavan.mobile.base.BaseAdapter;
import com.obvavan.mobile.domain.Country;
import com.obvavan.mobileapp.china.R;

import java.util.List;

import butterknife.ButterKnife;

public class PhoneCountryAdapter extends BaseAdapter<Country> {

    private Context context;
    private boolean isChina = false;

    public PhoneCountryAdapter(Context context, List<Country> items, boolean isChina) {
        super(context, items);
        this.context = context;
        this.isChina = isChina;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflates through the stored context's system service; attachToRoot false lets the
            // parent supply layout params without adding the view to it.
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.item_sign_in_phone_selector, parent, false);
        }

        TextView prefix = (TextView) convertView.findViewById(R.id.phone_prefix);
        prefix.setText(get(position).mPhonePrefix);
        return convertView;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        DropDownHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_sign_in_phone, parent, false);
            // The tag keeps the DropDownHolder so a recycled drop-down row skips the ButterKnife
            // lookups.
            holder = new DropDownHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (DropDownHolder) convertView.getTag();
        }

        holder.mPrefix.setText(get(position).mPhonePrefix);
        holder.mCountry.setText(get(position).mName);
        return convertView;
    }

    @Override
    public Object getItem(int position) {
        // Only delegates to the base class; the bind methods read items through get(position).
        return super.getItem(position);
    }

    static class DropDownHolder {
        TextView mCountry;

        TextView mPrefix;

        public DropDownHolder(View convertView) {
            ButterKnife.inject(this, convertView);
        }
    }
}
