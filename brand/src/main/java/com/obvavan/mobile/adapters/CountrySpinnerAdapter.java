package com.obvavan.mobile.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.obvavan.mobile.base.BaseAdapter;
import com.obvavan.mobile.enums.CountryCodeType;
import com.obvavan.mobile.utilities.BrandIceDescriptions;
import com.obvavan.mobileapp.china.R;
import com.tornelia.icedroidplus.core.global.utility.Utility;

/**
 * Spinner adapter over country names, with one empty hint entry appended after the last country.
 */
public class CountrySpinnerAdapter extends BaseAdapter<String> {
    //region Member Variables

    public static final String TAG = "CountrySpinnerAdapter";

    public TextView mDisplayedItem;

    //endregion

    //region Constructor

    public CountrySpinnerAdapter(Context context) {
        super(context, CountryCodeType.getValues());

        // The hint goes last, so its index equals getCount() and the drop-down never lists it.
        mItems.add("");
    }

    //endregion

    //region BaseAdapter Overrides

    @Override
    public int getCount() {
        // Don't include the hint
        return mItems.size() - 1;
    }

    //endregion

    //region Public Entry Points

    /*
     * This will return the position of the given code in the list of
     * countries.  An empty string will mean that the hint should be
     * selected.
     */
    public int getPosition(String countryCode) {
        if(!Utility.isStringNullOrEmpty(countryCode)) {
            CountryCodeType countryCodeType = CountryCodeType.fromCode(countryCode);

            // indexOf gives -1 when the name is not in the list.
            return mItems.indexOf(countryCodeType.getName());
        }

        // Null or empty code selects the hint, at index one past the last country; with 200
        // countries this returns 200.
        return getCount();
    }

    //endregion

    //region BaseAdapter Overrides

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        DropDownHolder holder;

        // Create the holder for this view
        if (convertView == null) {
            // Reused views already hold a DropDownHolder from this branch.
            convertView = mInflater.inflate(R.layout.item_dropdown, null);
            holder = new DropDownHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (DropDownHolder) convertView.getTag();
        }

        // Get the country name
        String name = get(position);

        holder.mName.setText(name);

        return convertView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;

        // Create the holder for this view
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_spinner, null);
            holder = new Holder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        // Only the hint index, equal to getCount(), gets the hint text.
        if(position == getCount()) {
            // Set default name for the hint
            holder.mName.setText("");
            holder.mName.setHint(BrandIceDescriptions.get("createProfile", "country"));
        } else {
            // Show country name in description view
            holder.mName.setText(get(position));
        }

        // Show country name in description view
        holder.mName.setText(get(position));

        // Always points at the text view from the latest getView call, whichever position that
        // was.
        mDisplayedItem = holder.mName;

        return convertView;
    }

    //endregion

    static class DropDownHolder {
        @InjectView(R.id.itemdropdown_name)
        TextView mName;

        public DropDownHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }

    static class Holder {
        @InjectView(R.id.itemspinner_name)
        TextView mName;

        public Holder(View view) {
            ButterKnife.inject(this, view);
        }
    }
}
