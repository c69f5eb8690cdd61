/*
 * Backs a list of radio countries with checkable rows. The constructor copies the countries and
 * gets an inflater. getView inflates a radio_item row once, keeps its checked text view in a
 * holder set as the row's tag, and on every call sets only the country name. getView never sets
 * the checked state itself.
 */
package com.tornelia.icedroidplus.core.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tornelia.android.widget.CheckedTextViewPlus;
import com.tornelia.icedroidplus.core.R;
import com.tornelia.icedroidplus.core.domain.RadioCountry;

import java.util.ArrayList;
import java.util.List;

/**
 * Checkable rows showing radio country names.
 */
public class RadioCountryAdapter extends BaseIceAdapter {
	
	private LayoutInflater inflater;
	private Context context;
	private List<RadioCountry> countries = new ArrayList<RadioCountry>();
	
	private class RadioItemHolder {
		CheckedTextViewPlus text;
	}

	/**
	 * Copies the countries, so later changes to the caller's list are not seen. A null list
	 * throws.
	 */
	public RadioCountryAdapter(Context context, List<RadioCountry> countries) {
		this.context = context;
		this.countries.addAll(countries);
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {		
		return countries.size();
	}

	@Override
	public Object getItem(int pos) {		
		return countries.get(pos);
	}

	/**
	 * The id is the position, so ids change whenever entries shift.
	 */
	@Override
	public long getItemId(int pos) {		
		return pos;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		RadioItemHolder holder;
		
		if(convertView == null){
			// With a null root, the layout's top-level layout_ attributes are not applied to the
			// row.
			convertView = inflater.inflate(R.layout.radio_item, null);
			holder = new RadioItemHolder();
			
			holder.text = (CheckedTextViewPlus)convertView.findViewById(R.id.radioItem_item);
			// The text color is set only when a row is first inflated, and recycled rows keep it.
			holder.text.setTextColor(themeUtils.getItemTextColor(context));
			
			convertView.setTag(holder);
		}else{
			// A recycled row reuses the holder from its tag, so the view lookup runs once per row.
			holder = (RadioItemHolder)convertView.getTag();
		}
		
		holder.text.setText(countries.get(pos).name);
		
		return convertView;
	}
	
}
