/*
 * Adapts a list of gallery items into list rows, choosing a video row or an image row for each
 * item by its media type id and letting that row object build or rebind the view. Each returned
 * view then gets a touch listener tied to the parent list and its position.
 */
package com.obvavan.mobile.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.obvavan.mobile.adapters.rows.MediaImageRow;
import com.obvavan.mobile.adapters.rows.MediaVideoRow;
import com.obvavan.mobile.base.BaseAdapter;
import com.obvavan.mobile.domain.PropertyGalleryImage;
import com.obvavan.mobile.enums.MediaType;
import com.tornelia.icedroidplus.core.utility.listeners.ListActiveOnTouchListener;

import java.util.List;

public class MediaAdapter extends BaseAdapter<PropertyGalleryImage> {

    public static final String TAG = "MediaAdapter";

    public MediaAdapter(Context context, List<PropertyGalleryImage> mediaItems) {
        super(context, mediaItems);
    }

    @Override
    public int getViewTypeCount() {
        // Android requires getItemViewType to return values from 0 to this count minus one, so the
        // MediaType ids used below must fall in that range.
        return 2; // video and image rows
    }

    @Override
    public int getItemViewType(int position) {
        return get(position).mType.getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(getItemViewType(position) == MediaType.VIDEO.getId()) {
            MediaVideoRow mediaVideoRow = new MediaVideoRow(mContext,mInflater,get(position));
            convertView = mediaVideoRow.getView(position, convertView, parent);
        }
        else if(getItemViewType(position) == MediaType.IMAGE.getId()){
            MediaImageRow mediaImageRow = new MediaImageRow(mContext,mInflater,get(position));
            convertView = mediaImageRow.getView(position, convertView, parent);
        }
        // The cast assumes the parent is an AbsListView, and a fresh listener is set on each bind,
        // replacing any listener left on a recycled view.
        convertView.setOnTouchListener(new ListActiveOnTouchListener((AbsListView)parent, position, 0.01f));
        return convertView;
    }
}
