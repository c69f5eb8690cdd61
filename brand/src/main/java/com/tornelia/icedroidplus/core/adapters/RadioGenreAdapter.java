/*
 * Lists RadioGenre entries by name as checked-text rows. The constructor copies the genres and
 * gets an inflater. getView inflates and colors a row only when it is given no recycled view,
 * caching the text view in a RadioItemHolder, then sets the genre's name. Check state is not set
 * here.
 */
package com.tornelia.icedroidplus.core.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tornelia.android.widget.CheckedTextViewPlus;
import com.tornelia.icedroidplus.core.R;
import com.tornelia.icedroidplus.core.domain.RadioGenre;

import java.util.ArrayList;
import java.util.List;

public class RadioGenreAdapter extends BaseIceAdapter {
	
	private LayoutInflater inflater;
	private Context context;
	private List<RadioGenre> genres = new ArrayList<RadioGenre>();
	
	private class RadioItemHolder {
		CheckedTextViewPlus text;
	}

	public RadioGenreAdapter(Context context, List<RadioGenre> genres) {
		this.context = context;
		this.genres.addAll(genres);
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {		
		return genres.size();
	}

	@Override
	public Object getItem(int pos) {		
		return genres.get(pos);
	}

	/**
	 * The id is the position itself, so ids follow the list order rather than which genre is
	 * shown.
	 */
	@Override
	public long getItemId(int pos) {		
		return pos;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		RadioItemHolder holder;
		
		if(convertView == null){
			convertView = inflater.inflate(R.layout.radio_item, null);
			holder = new RadioItemHolder();
			
			holder.text = (CheckedTextViewPlus)convertView.findViewById(R.id.radioItem_item);
			// The text color is applied only once, when the row is inflated.
			holder.text.setTextColor(themeUtils.getItemTextColor(context));
			
			convertView.setTag(holder);
		}else{
			holder = (RadioItemHolder)convertView.getTag();
		}
		
		holder.text.setText(genres.get(pos).name);
		
		return convertView;
	}
	
}
