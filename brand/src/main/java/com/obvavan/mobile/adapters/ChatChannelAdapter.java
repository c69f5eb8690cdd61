/*
 * Backs a list of chat channels with one reused row view per position, and each row shows the
 * channel's name. Rows are inflated only when no recycled view is offered, and a holder kept in
 * the view's tag carries the bound title view for reuse.
 */
package com.obvavan.mobile.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.obvavan.mobile.base.BaseAdapter;
import com.obvavan.mobile.domain.ChatChannel;
import com.obvavan.mobileapp.china.R;

import java.util.List;

public class ChatChannelAdapter extends BaseAdapter<ChatChannel> {
    //region Constructor

    public ChatChannelAdapter(Context context, List<ChatChannel> data) {
        super(context, data);
    }

    //endregion

    //region BaseAdapter Overrides
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;

        // Create the holder for this view
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_chat_channel, null);
            holder = new Holder(convertView);
            // The holder rides on the row view, so a recycled row skips the inflate and
            // ButterKnife lookup and reuses the title view found the first time.
            convertView.setTag(holder);
        } else {
            // Any convertView passed back is assumed to be a row built above, so its tag is a
            // Holder.
            holder = (Holder) convertView.getTag();
        }

        // Get the channel
        ChatChannel chatChannel = get(position);

        holder.mChatChannelTitle.setText(chatChannel.chatName);

        return convertView;
    }
    //endregion

    static class Holder {
        @InjectView(R.id.itemchatchannel_title)
        TextView mChatChannelTitle;

        public Holder(View view) {
            // Binds the annotated title field from the row's layout by id.
            ButterKnife.inject(this, view);
        }
    }
}
