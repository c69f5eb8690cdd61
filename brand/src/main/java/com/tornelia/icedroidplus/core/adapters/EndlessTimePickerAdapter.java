/*
 * Feeds a time picker that appears endless by reporting a huge count and mapping each position
 * back onto the item list. Items missing from the public available list are drawn faded. isEnabled
 * returns false for every position, so no row can be clicked or selected through the list.
 */
package com.tornelia.icedroidplus.core.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tornelia.android.widget.TextViewPlus;
import com.tornelia.icedroidplus.core.R;

import java.util.ArrayList;
import java.util.List;

public class EndlessTimePickerAdapter extends BaseIceAdapter
{
	private boolean wrapAround;
	private List<String> items = new ArrayList<String>();
	private int layoutResId;
	private int textViewId;
	private int startIndex;
	private LayoutInflater inflater;
	private Context context;
	
	public List<String> available = new ArrayList<String>();
	
	public EndlessTimePickerAdapter(Context context, int layoutResId, int textViewId, List<String> items, int startIndex)
	{
		wrapAround = true;
		this.context = context;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.layoutResId = layoutResId;
		this.textViewId = textViewId;
		this.startIndex = startIndex;
		
		this.items.addAll(items);
		this.available.addAll(items);
	}
	
	@Override
	public int getCount()
	{
		// wrapAround is only ever set to true in this class, so the count is Integer.MAX_VALUE.
		return wrapAround ? Integer.MAX_VALUE : items.size();
	}

	@Override
	public Object getItem(int position)
	{
		// Example: with 24 items, position 50 maps to index 2. items must be non-empty, or the
		// modulo divides by zero.
		return items.get(position % items.size());
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}
	
	@Override
	public boolean isEnabled(int position)
	{
		return false;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		TimeItemHolder holder = null;
		
		if (convertView == null)
		{
			holder = new TimeItemHolder();
			
			convertView = inflater.inflate(layoutResId, null);
			
			holder.textView = (TextViewPlus) convertView.findViewById(textViewId);
			
			if (layoutResId == R.layout.time_picker_item)
			{
				// Only the time_picker_item layout gets the themed text color; other layouts keep
				// their own color.
				holder.textView.setTextColor(themeUtils.getTimePickerItemTextColor(context));
			}
			
			convertView.setTag(holder);
		}
		else
		{
			holder = (TimeItemHolder) convertView.getTag();
		}
		
		holder.textView.setText((String)getItem(position));

		// Alpha is set in both branches because a recycled view may still carry the other state's
		// fade.
		if (!available.contains(getItem(position)))
		{
			convertView.setAlpha(0.25f);
		}
		else
		{
			convertView.setAlpha(1f);
		}
		
		return convertView;
	}

	private class TimeItemHolder
	{
		public TextViewPlus textView;
	}
}
