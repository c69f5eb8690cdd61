/*
 * Shows alarm sound names as radio-style checkable rows, one row per string passed in. The names
 * are copied into the adapter's own list at construction, and that copy supplies the count and the
 * items. getView reuses inflated rows through a holder kept in the view tag.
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

public class AlarmSoundAdapter extends BaseIceAdapter
{
	private List<String> sounds = new ArrayList<String>();
	private LayoutInflater inflater;
	private Context context;
	
	public AlarmSoundAdapter(Context context, List<String> soundStrings)
	{
		this.context = context;
		sounds.addAll(soundStrings);
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	private class RadioItemHolder
	{
		public CheckedTextViewPlus textView;
	}
	
	@Override
	public int getCount()
	{
		return sounds.size();
	}

	@Override
	public Object getItem(int position)
	{
		return sounds.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		RadioItemHolder holder = null;
		
		if (convertView == null)
		{
			convertView = inflater.inflate(R.layout.radio_item, null);
			holder = new RadioItemHolder();
			
			holder.textView = (CheckedTextViewPlus) convertView.findViewById(R.id.radioItem_item);
			// Only the text color is themed here; unlike the picker adapters, no list item
			// background is set.
			holder.textView.setTextColor(themeUtils.getItemTextColor(context));
			
			convertView.setTag(holder);
		}
		else
		{
			holder = (RadioItemHolder) convertView.getTag();
		}
		
		holder.textView.setText(sounds.get(position));
		
		return convertView;
	}
}
