/*
 * Renders offer sections as list rows with an HTML title, an HTML description and a button
 * labelled from the brand text lookup. Rows reuse a Holder kept as the view tag. A button tap is
 * forwarded to the list as an item click at that row's position, so the list's item click listener
 * handles the tap.
 */
package com.obvavan.mobile.adapters;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.obvavan.mobile.base.BaseAdapter;
import com.obvavan.mobile.domain.PropertyDynamicSection;
import com.obvavan.mobile.utilities.BrandIceDescriptions;
import com.obvavan.mobileapp.china.R;

import java.util.List;

import butterknife.ButterKnife;

public class OffersAdapter extends BaseAdapter<PropertyDynamicSection> {

    public static final String TAG = "OffersAdapter";

    public OffersAdapter(Context context, List<PropertyDynamicSection> items) {
        super(context, items);
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {

        final Holder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_offer, null);
            holder = new Holder(convertView);
            // Set only when the row is inflated, because the label is the same for every offer and
            // stays on the recycled view.
            holder.mButton.setText(BrandIceDescriptions.get("offers", "checkRates"));
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        holder.mTitle.setText(Html.fromHtml(get(position).mDynamicPage.mOfferTitle));
        // The description is parsed twice. The first pass decodes entities and the second renders
        // the markup they held, e.g. "&lt;b&gt;Hi&lt;/b&gt;" becomes bold "Hi".
        holder.mDescription.setText(Html.fromHtml(Html.fromHtml(get(position).mDynamicPage.mOfferDescription).toString()));

        final View finalConvertView = convertView;
        // The listener is replaced on each bind so the captured position and view match the
        // current item, not the one a recycled row last showed.
        holder.mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((AbsListView) parent).performItemClick(finalConvertView, position, 0);
            }
        });
        return convertView;
    }

    static class Holder {
        TextView mTitle;

        TextView mDescription;

        TextView mButton;

        public Holder(View convertView) {
            ButterKnife.inject(this, convertView);
        }
    }
}
