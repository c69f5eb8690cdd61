/*
 * Adapts a list of mobile key items for a list view, one row per item. getCount and getItem read
 * the held list directly. getView inflates a row once, keeps its views in a holder stored as the
 * row's tag, and sets only the key text on each bind.
 */
package com.tornelia.icedroidplus.core.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.tornelia.android.widget.TextViewPlus;
import com.tornelia.icedroidplus.core.R;
import com.tornelia.icedroidplus.core.utility.mobilekey.MobileKeyItem;

import java.util.List;

/**
 * Shows each mobile key item's key text in a themed row.
 */
public class MobileKeyAdapter extends BaseIceAdapter{
	
	private LayoutInflater inflater;
	private Context context;	
	List<MobileKeyItem> items;
	
	private class InfoItemHolder{
		TextViewPlus text;
		RelativeLayout innerLayout;
	}
	
	public MobileKeyAdapter(Context context, List<MobileKeyItem> items) {
		this.context = context;
		// Holds the caller's list itself, not a copy, so changes to it show after the next
		// refresh. A null list fails at the first getCount.
		this.items = items;
		this.inflater = LayoutInflater.from(this.context);
	}
	
	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public long getItemId(int position) {		
		// The id is only the position, so an item's id changes when entries before it are added or
		// removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {		
		InfoItemHolder holder;
		
		// The inner layout background is themed once at inflation. Recycled rows keep it, and only
		// the key text is rebound.
		if(convertView == null){
			holder = new InfoItemHolder();
			convertView = inflater.inflate(R.layout.mobile_key_list_item, null);
			
			holder.innerLayout = (RelativeLayout)convertView.findViewById(R.id.mobile_key_list_item_inner_layout);
			holder.innerLayout.setBackgroundDrawable(themeUtils.getInnerLayoutBackground(context));
			
			holder.text = (TextViewPlus)convertView.findViewById(R.id.mobile_key_list_item);
			
			// The holder stays on the row's tag, so a recycled row skips the findViewById lookups.
			convertView.setTag(holder);
		}else{
			holder = (InfoItemHolder)convertView.getTag();
		}
		
		holder.text.setText(items.get(position).key);
		
		return convertView;
	}

}
