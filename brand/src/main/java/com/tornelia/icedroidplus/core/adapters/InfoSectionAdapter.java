/*
 * Turns a list of sub-sections into list rows that each show the section's title. getView inflates
 * a row only when no recycled view is passed in, and keeps its title view in a holder stored as
 * the view's tag. getCount, getItem and getView all index the same shared list.
 */
package com.tornelia.icedroidplus.core.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tornelia.android.widget.TextViewPlus;
import com.tornelia.icedroidplus.core.R;
import com.tornelia.icedroidplus.core.domain.GenericSubSection;

import java.util.List;

/**
 * One row per sub-section, showing its title. The list is held by reference, not copied.
 */
public class InfoSectionAdapter extends BaseIceAdapter {

	private Context context;
	private LayoutInflater inflater;
	/**
	 * Must not be null, since getCount calls size on it without a check.
	 */
	List<GenericSubSection> sections;

	@Override
	public Object getItem(int position) {
		return sections.get(position);
	}

	public InfoSectionAdapter(Context context, List<GenericSubSection> sections) {
		this.context = context;
		this.sections = sections;
		this.inflater = LayoutInflater.from(this.context);
	}

	@Override
	public int getCount() {
		return sections.size();
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an id changes whenever the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		InfoItemHolder holder = null;
		if (convertView == null) {
			holder = new InfoItemHolder();
			convertView = this.inflater.inflate(R.layout.section_list_item, null);
			holder.title = (TextViewPlus) convertView.findViewById(R.id.sectionlistitem_item);
			// Theme styling is applied once per inflated row. Recycled rows keep it, so only the
			// title is rebound.
			holder.title.setTextColor(themeUtils.getItemTextColor(context));
			convertView.setBackgroundDrawable(themeUtils.getListItemBackground(context));
			convertView.setTag(holder);
		} else {
			// The tag holds the holder made when this row was inflated, so binding skips the
			// findViewById lookup.
			holder = (InfoItemHolder) convertView.getTag();
		}

		holder.title.setText(sections.get(position).sectionTitle);
		return convertView;
	}

	private class InfoItemHolder {
		TextViewPlus title;
	}

}
