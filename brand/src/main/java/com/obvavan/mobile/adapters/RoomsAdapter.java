/*
 * Binds each Room into a card row showing its title, the view and size of its representative
 * sleeping arrangement, and that arrangement's first image loaded through Picasso. Recycled rows
 * reuse a Holder stored as the view tag. Every branch sets or clears the image, so a reused row
 * never shows another room's picture.
 */
package com.obvavan.mobile.adapters;

import android.content.Context;
import android.os.Build;
import android.support.design.widget.AppBarLayout;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvavan.mobile.base.BaseAdapter;
import com.obvavan.mobile.domain.accommodations.Room;
import com.obvavan.mobile.domain.accommodations.SleepingArrangement;
import com.obvavan.mobile.utilities.BrandIceDescriptions;
import com.obvavan.mobile.utilities.FSIceImageManager;
import com.obvavan.mobileapp.china.R;

import java.util.List;

import butterknife.ButterKnife;

public class RoomsAdapter extends BaseAdapter<Room> {
    public RoomsAdapter(Context context, List<Room> items) {
        super(context, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (null == convertView) {
            convertView = mInflater.inflate(R.layout.item_room_row, null);
            holder = new Holder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        Room room = get(position);
        holder.mName.setText(room.mTitle);
        holder.mName.setEllipsize(TextUtils.TruncateAt.END);

        // Without a representative arrangement the view and size values and the image are cleared.
        SleepingArrangement arrangement = room.getRepresentative();
        if (arrangement != null) {

            // The two title labels are set only in this branch, so a row bound with no arrangement
            // keeps whatever title text it already had.
            holder.mRoomView.setText(BrandIceDescriptions.get("accommodations", "view"));
            holder.mRoomSize.setText(BrandIceDescriptions.get("accommodations", "roomSize"));
            holder.mRoomViewValue.setText(arrangement.mView);
            holder.mRoomSizeValue.setText(arrangement.mRoomSize);
            holder.mRoomViewValue.setEllipsize(TextUtils.TruncateAt.END);
            holder.mRoomSizeValue.setEllipsize(TextUtils.TruncateAt.END);
            // mImages must be non-null here. An empty list and an empty first URL both clear the
            // image with resource id 0 instead of loading one.
            if (arrangement.mImages.size() > 0) {
                String url = arrangement.mImages.get(0);
                if (!TextUtils.isEmpty(url)) {
                    // Picasso is obtained from the shared FSIceImageManager instance for this
                    // context and loads into the ImageView asynchronously.
                    FSIceImageManager.getInstance().getPicasso(mContext).load(url).into(holder.mRoomImage);
                } else {
                    holder.mRoomImage.setImageResource(0);
                }
            } else {
                holder.mRoomImage.setImageResource(0);
            }
        } else {
            holder.mRoomViewValue.setText("");
            holder.mRoomSizeValue.setText("");
            holder.mRoomImage.setImageResource(0);
        }

        // Below API 21 the container gets the card background drawable; on 21 and later the
        // layout's own background is left as is.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            holder.mContainer.setBackgroundResource(R.drawable.item_room_card_background);
        }
        return convertView;
    }

    /**
     * Views of one room row, injected by RoomsAdapter$Holder$$ViewInjector through
     * ButterKnife.inject.
     */
    static class Holder {
        ImageView mRoomImage;

        TextView mName;

        TextView mRoomView;

        TextView mRoomViewValue;

        TextView mRoomSize;

        TextView mRoomSizeValue;

        AppBarLayout mContainer;

        public Holder(View view) {
            ButterKnife.inject(this, view);
        }
    }
}
