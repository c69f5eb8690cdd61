/*
 * Shows SmoochMessage objects as chat inbox rows in a RecyclerView. onCreateViewHolder inflates
 * the row layout into a ContentViewHolder whose fields ButterKnife fills. onBindViewHolder copies
 * each message's text, date and property name into the holder and wires a tap on the row container
 * to the OnItemClickListener. The list is held by reference, and a null list counts as empty.
 */
package com.obvavan.mobile.adapters.chat;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obvavan.mobile.domain.SmoochMessage;
import com.obvavan.mobile.utilities.listeners.OnItemClickListener;
import com.obvavan.mobileapp.china.R;

import java.util.List;

public class ChatInboxAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<SmoochMessage> messageList;
    OnItemClickListener mOnItemClickListener;

    public ChatInboxAdapter(List<SmoochMessage> messageList, OnItemClickListener onItemClickListener) {
        super();
        this.messageList = messageList;
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View view = layoutInflater.inflate(R.layout.item_chat_inbox_message, parent, false);
        return new ContentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // getItem returns null for a position at or past the end; binding is then skipped and the
        // recycled holder keeps its previous text.
        SmoochMessage smoochMessage = getItem(position);
        if (smoochMessage != null) {
            final ContentViewHolder viewHolder = (ContentViewHolder) holder;
            viewHolder.mMessageText.setText(smoochMessage.mText);
            viewHolder.mMessageDateText.setText(smoochMessage.mMessageDate);

            // A message with no property shows an empty string instead of dereferencing a null
            // mProperty.
            String propertyName = smoochMessage.mProperty == null ? "" : smoochMessage.mProperty.mName;
            viewHolder.mMessagePropertyText.setText(propertyName);

            viewHolder.mContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener may be null, in which case taps are ignored. getAdapterPosition
                    // is read at click time, so the reported index reflects any shifts since
                    // binding.
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(viewHolder.getAdapterPosition());
                    }
                }
            });
        }

    }

    public SmoochMessage getItem(int position) {
        // Positions at or beyond getItemCount yield null. With a null list getItemCount is 0, so
        // every call returns null without touching the list.
        return position < getItemCount() ? messageList.get(position) : null;
    }

    @Override
    public int getItemCount() {
        return messageList != null ? messageList.size() : 0;
    }

    public class ContentViewHolder extends RecyclerView.ViewHolder {

        TextView mMessagePropertyText;

        TextView mMessageText;

        TextView mMessageDateText;

        View mContainer;

        public ContentViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }
    }

}
