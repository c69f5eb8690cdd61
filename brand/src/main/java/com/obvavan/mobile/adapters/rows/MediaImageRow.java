/*
 * Renders one gallery image as a list row. getView inflates item_media_image only when no recycled
 * view is given, and caches its ImageView in a Holder stored as the view's tag. It then loads the
 * item's large 16x9 image URL through the shared Picasso instance, or clears the image when that
 * URL is empty.
 */
package com.obvavan.mobile.adapters.rows;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.obvavan.mobile.domain.PropertyGalleryImage;
import com.obvavan.mobile.utilities.FSIceImageManager;
import com.obvavan.mobileapp.china.R;
import com.tornelia.icedroidplus.core.global.domain.Row;

public class MediaImageRow extends Row<PropertyGalleryImage> {

    public static final String TAG = "MediaRowVideo";

    public MediaImageRow(Context context, LayoutInflater inflater, PropertyGalleryImage item) {
        super(context, inflater, item);
    }

    @Override
    public View getView(int i, View recycledView, ViewGroup parent) {
        Holder holder;

        if (recycledView == null) {
            recycledView = mInflater.inflate(R.layout.item_media_image, null);

            holder = new Holder(recycledView);
            recycledView.setTag(holder);
        } else {
            holder = (Holder) recycledView.getTag();
        }

        if (TextUtils.isEmpty(mItem.mImageFiles.mImage16x9Large)) {
            // Resource id 0 removes any image left over from the item this recycled view showed
            // before.
            holder.mImage.setImageResource(0);
        } else {
            // fit() scales the download to the ImageView's measured bounds. Calling into() on a
            // reused ImageView replaces any earlier pending load for it.
            FSIceImageManager.getInstance()
                    .getPicasso(mContext)
                    .load(mItem.mImageFiles.mImage16x9Large)
                    .fit()
                    .into(holder.mImage);
        }

        return recycledView;
    }

    static class Holder {
        public ImageView mImage;

        public Holder(View v) {
            ButterKnife.inject(this, v);
        }
    }

}
