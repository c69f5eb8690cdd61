/*
 * Renders a plain string as a section header row in the daily events list. The header view is
 * inflated once per new view, given the theme's header background and cached in a Holder tag; each
 * bind only sets the text.
 */
package com.tornelia.icedroidplus.core.domain;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.tornelia.android.widget.TextViewPlus;
import com.tornelia.icedroidplus.core.R;
import com.tornelia.icedroidplus.core.global.domain.Row;
import com.tornelia.icedroidplus.core.utility.IceThemeUtils;

public class EventInfoHeaderRow extends Row<String>
{
	private IceThemeUtils	themeUtils	= new IceThemeUtils();

	public EventInfoHeaderRow(Context context, LayoutInflater inflater, String item)
	{
		super(context, inflater, item);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		Holder holder;
		if (convertView == null)
		{
			holder = new Holder();

			convertView = mInflater.inflate(R.layout.daily_events_header_item, null);
			holder.header = ButterKnife.findById(convertView, R.id.dailyeventsheaderitem_header);
			// The background is applied only when the view is created, since a recycled view
			// already carries it.
			holder.header.setBackgroundDrawable(themeUtils.getHeaderBackground(mContext));
			convertView.setTag(holder);
		}
		else
		{
			holder = (Holder) convertView.getTag();
		}

		holder.header.setText(mItem);

		return convertView;
	}

	private class Holder
	{
		TextViewPlus	header;
	}
}
