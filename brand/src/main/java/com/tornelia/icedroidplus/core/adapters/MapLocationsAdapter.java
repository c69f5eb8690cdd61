/*
 * Shows DirectionItemInfo entries as single-label rows, with each row's text taken from the
 * entry's name field. The constructor copies the entries into the adapter's own list. getView
 * inflates a row only when the list hands it no recycled view, and caches the label in an
 * ItemHolder tag so a reused row only gets new text.
 */
package com.tornelia.icedroidplus.core.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tornelia.android.widget.TextViewPlus;
import com.tornelia.icedroidplus.core.R;
import com.tornelia.icedroidplus.core.domain.DirectionItemInfo;

import java.util.ArrayList;
import java.util.List;

public class MapLocationsAdapter extends BaseIceAdapter{
	
	Context context;
	LayoutInflater inflater;
	/**
	 * Own copy of the constructor's entries, so later changes to the caller's list are not seen
	 * here.
	 */
	List<DirectionItemInfo> items = new ArrayList<DirectionItemInfo>();
	
	public MapLocationsAdapter(Context context, List<DirectionItemInfo> items){
		this.context = context;
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.items.addAll(items);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemHolder holder;
		
		if(convertView == null){
			convertView = inflater.inflate(R.layout.section_list_item, null);
			holder = new ItemHolder();
			
			holder.label = (TextViewPlus)convertView.findViewById(R.id.sectionlistitem_item);
			// Theme color and background are applied only when a row is first inflated, because
			// they do not depend on position and stay on the view when it is recycled.
			holder.label.setTextColor(themeUtils.getPrimaryTextColor(context));
			
			convertView.setBackgroundDrawable(themeUtils.getListItemBackground(context));
			
			convertView.setTag(holder);
		}else{
			holder = (ItemHolder)convertView.getTag();
		}
		
		holder.label.setText(items.get(position).name);
		
		return convertView;
	}
	
	private class ItemHolder{
		TextViewPlus label;
	}

}
