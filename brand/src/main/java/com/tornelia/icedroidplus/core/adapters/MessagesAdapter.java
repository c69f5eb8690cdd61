/*
 * Lists messages with a title, a date, HTML-rendered content and a read-status indicator. Read
 * state comes from a private SharedPreferences file named by the messages_read_cache string
 * resource: a message counts as read when a string is stored there under its id. The constructor
 * copies the messages. getView inflates and themes a row only when it is given no recycled view,
 * then fills in the text and sets the indicator for the current message.
 */
package com.tornelia.icedroidplus.core.adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.tornelia.android.widget.TextViewPlus;
import com.tornelia.icedroidplus.core.R;
import com.tornelia.icedroidplus.core.global.domain.Message;
import com.tornelia.icedroidplus.core.global.utility.IceHtmlRenderer;
import com.tornelia.icedroidplus.core.utility.IceThemeUtils;

import java.util.ArrayList;
import java.util.List;

public class MessagesAdapter extends BaseIceAdapter{
	
	private Context context;
	private SharedPreferences preferences;
	/**
	 * Own copy of the messages passed to the constructor.
	 */
	private List<Message> messages = new ArrayList<Message>();
	
	private class MessageItemHolder {
		TextViewPlus title, date, content;
	}
	
	public MessagesAdapter(Context context, List<Message> messages){
		this.context = context;
		
		preferences = context.getSharedPreferences(context.getString(R.string.messages_read_cache), Context.MODE_PRIVATE);
		
		this.messages.addAll(messages);
	}

	@Override
	public int getCount() {
		return messages.size();
	}

	@Override
	public Object getItem(int position) {
		return messages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MessageItemHolder holder;
		
		if(convertView == null){
			holder = new MessageItemHolder();
			
			convertView = LayoutInflater.from(context).inflate(R.layout.message_item_layout, null);
			
			holder.title = (TextViewPlus)convertView.findViewById(R.id.MessageItemLayout_Title);
			holder.date = (TextViewPlus)convertView.findViewById(R.id.MessageItemLayout_Date);
			holder.content = (TextViewPlus)convertView.findViewById(R.id.MessageItemLayout_Content);
			
			holder.title.setTextColor(themeUtils.getPrimaryTextColor(context));
			holder.date.setTextColor(themeUtils.getSecondaryColor(context));
			holder.content.setTextColor(themeUtils.getPrimaryTextColor(context));
			
			ImageView statusIndicator = (ImageView)convertView.findViewById(R.id.MessageItemLayout_StatusIndicator);
			// The indicator image is a ColorDrawable of the trans color, tinted with the theme's
			// status indicator color; it is built once for each inflated row.
			statusIndicator.setImageDrawable(IceThemeUtils.tintDrawable(new ColorDrawable(IceThemeUtils.getColor(context,  R.color.trans)), themeUtils.getStatusIndicatorColor(context)));
			
			convertView.setTag(holder);
		}else{
			holder = (MessageItemHolder)convertView.getTag();
		}
		
		holder.title.setText(messages.get(position).title);
		holder.date.setText(messages.get(position).date);
		// Newlines become <br> before the HTML conversion, so that line breaks survive in the
		// rendered content.
		holder.content.setText(IceHtmlRenderer.toSpanned(messages.get(position).content.replace("\n", "<br>")));
		
		// Messages not yet in the read cache are shown as unread
		if(preferences.getString(messages.get(position).id, null) == null){
			// Both branches set the state, because a recycled row may still carry the previous
			// message's state.
			convertView.findViewById(R.id.MessageItemLayout_StatusIndicator).setActivated(true);
		}else{
			convertView.findViewById(R.id.MessageItemLayout_StatusIndicator).setActivated(false);
		}
		
		return convertView;
	}
	
}
