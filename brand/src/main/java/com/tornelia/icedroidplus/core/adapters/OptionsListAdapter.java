/*
 * Shows a list of string options as checked-text rows and records which option is current. The
 * constructor copies the options and looks up currentOption to set selectedIndex. getView only
 * inflates, themes and labels rows; it does not touch their check state.
 */
package com.tornelia.icedroidplus.core.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tornelia.android.widget.CheckedTextViewPlus;
import com.tornelia.icedroidplus.core.R;

import java.util.ArrayList;
import java.util.List;

public class OptionsListAdapter extends BaseIceAdapter {

	private Context context;
	private LayoutInflater inflater;
	private List<String> items = new ArrayList<String>();
	/**
	 * Index of currentOption in items, or -1 when currentOption is null or not in the list.
	 */
	public int selectedIndex = -1;
	
	public OptionsListAdapter(Context optionsFragmentContext, List<String> items, String currentOption) {
		context = optionsFragmentContext;
		inflater = (LayoutInflater)optionsFragmentContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.items.addAll(items);
		
		// Stops at the first match, so with items A, B, B and current option B the index is 1.
		for(int i = 0; i < this.items.size(); i++){
			if(currentOption != null && this.items.get(i).equals(currentOption)){
				this.selectedIndex = i;
				break;
			}
		}
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int item) {
		return items.get(item);
	}

	@Override
	public long getItemId(int item) {		
		return item;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemHolder holder;
		
		if(convertView == null){
			holder = new ItemHolder();
			convertView = inflater.inflate(R.layout.options_picker_item, null);
			holder.checkedText = (CheckedTextViewPlus)convertView.findViewById(R.id.optionspicker_item);
			// Background and text color are set once for each inflated row and are kept when the
			// row is recycled.
			holder.checkedText.setBackgroundDrawable(themeUtils.getListItemBackground(context));
			holder.checkedText.setTextColor(themeUtils.getItemTextColor(context));
			convertView.setTag(holder);
		}else{
			holder = (ItemHolder)convertView.getTag();
		}
		
		holder.checkedText.setText(items.get(position));
		
		return convertView;
	}
	
	private class ItemHolder {
		CheckedTextViewPlus checkedText;
	}
	
}
